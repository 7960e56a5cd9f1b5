package id.soldaria.ikutan.app;

public class AppConfig {
    public static String URL_PICTURE = "http://www.shop.example/products/";
    public static String URL_LOGO = "http://www.shop.example/images/logo/";
    public static String URL_LOGIN = "http://www.shop.example/android_login_api/functions.php";
    public static String URL_REGISTER = "http://www.shop.example/android_login_api/functions.php";
    public static String URL_PRODUCTS = "http://www.shop.example/android_login_api/product.php?page=1";
    public static String URL_PRODUCTSMORE = "http://www.shop.example/android_login_api/product.php?page=";
    public static String URL_PRODUCTSSEARCH = "http://www.shop.example/android_login_api/search_product.php";
    public static String URL_PRODUCTSVARIANT = "http://www.shop.example/android_login_api/variant.php";
    public static String URL_ORDER = "http://www.shop.example/android_login_api/order.php";
    public static String URL_ORDERVIEW = "http://www.shop.example/android_login_api/order_view.php";
    public static String URL_SUPPLIST = "http://www.shop.example/android_login_api/supplier.php";
    public static String URL_DEFAULTIMG = "http://www.shop.example/android_login_api/images/logo.png";
    public static String URL_CHECKOUT = "http://www.shop.example/android_login_api/checkout.php";
    public static String URL_CHECKOUTVIEW = "http://www.shop.example/android_login_api/checkout_view.php";
    public static String URL_CONFIRM = "http://www.shop.example/android_login_api/confirm.php";
    public static String URL_CONFIRMVIEW = "http://www.shop.example/android_login_api/confirm_view.php";
    public static String URL_FINISH = "http://www.shop.example/android_login_api/confirm_finish.php";
    public static String URL_RESI = "http://www.shop.example/android_login_api/resi.php?page=1";
    public static String URL_RESIMORE = "http://www.shop.example/android_login_api/resi.php?page=";
    public static String URL_BILL = "http://www.shop.example/android_login_api/bill.php";
    public static String URL_BILLDETAIL = "http://www.shop.example/android_login_api/bill_detail.php";
    public static String URL_KONFIRMASI = "http://www.shop.example/android_login_api/konfirmasi_transfer.php";
    public static String URL_INFO = "http://www.shop.example/android_login_api/infotoko.php";
    public static String URL_VALIDATION = "http://www.shop.example/android_login_api/validasi.php";
}
