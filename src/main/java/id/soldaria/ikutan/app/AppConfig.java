/*
 * Holds the server addresses that the app builds its requests from, as public static strings that
 * any class reads directly. They are not final, so code could reassign them at runtime. The
 * picture, logo and default-image entries point at image locations, and the rest point at server
 * scripts.
 */
package id.soldaria.ikutan.app;

public class AppConfig {
    public static String URL_PICTURE = "https://www.shop.example/products/";
    public static String URL_LOGO = "https://www.shop.example/images/logo/";
    /**
     * Login and register share one script address, so the request, not the address, has to tell
     * the two actions apart.
     */
    public static String URL_LOGIN = "https://www.shop.example/android_login_api/functions.php";
    public static String URL_REGISTER = "https://www.shop.example/android_login_api/functions.php";
    /**
     * The first product page is fixed at page 1 here. Later pages use the next entry, whose value
     * ends in "page=" so a caller appends the number: appending "2" fetches the second page.
     */
    public static String URL_PRODUCTS = "https://www.shop.example/android_login_api/product.php?page=1";
    public static String URL_PRODUCTSMORE = "https://www.shop.example/android_login_api/product.php?page=";
    public static String URL_PRODUCTSSEARCH = "https://www.shop.example/android_login_api/search_product.php";
    public static String URL_PRODUCTSVARIANT = "https://www.shop.example/android_login_api/variant.php";
    public static String URL_ORDER = "https://www.shop.example/android_login_api/order.php";
    public static String URL_ORDERVIEW = "https://www.shop.example/android_login_api/order_view.php";
    public static String URL_SUPPLIST = "https://www.shop.example/android_login_api/supplier.php";
    public static String URL_DEFAULTIMG = "https://www.shop.example/android_login_api/images/logo.png";
    public static String URL_CHECKOUT = "https://www.shop.example/android_login_api/checkout.php";
    public static String URL_CHECKOUTVIEW = "https://www.shop.example/android_login_api/checkout_view.php";
    public static String URL_CONFIRM = "https://www.shop.example/android_login_api/confirm.php";
    public static String URL_CONFIRMVIEW = "https://www.shop.example/android_login_api/confirm_view.php";
    public static String URL_FINISH = "https://www.shop.example/android_login_api/confirm_finish.php";
    /**
     * Same split as the product list: page 1 is built in, and the following entry needs a page
     * number appended.
     */
    public static String URL_RESI = "https://www.shop.example/android_login_api/resi.php?page=1";
    public static String URL_RESIMORE = "https://www.shop.example/android_login_api/resi.php?page=";
    public static String URL_BILL = "https://www.shop.example/android_login_api/bill.php";
    public static String URL_BILLDETAIL = "https://www.shop.example/android_login_api/bill_detail.php";
    public static String URL_KONFIRMASI = "https://www.shop.example/android_login_api/konfirmasi_transfer.php";
    public static String URL_INFO = "https://www.shop.example/android_login_api/infotoko.php";
    public static String URL_VALIDATION = "https://www.shop.example/android_login_api/validasi.php";
}
