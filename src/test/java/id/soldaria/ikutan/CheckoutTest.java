/*
 * Drives the checkout flow under Robolectric against the in-process shop server. Each test logs
 * in, opens CheckoutActivity from MainActivity's menu, and then fills the address form, picks a
 * kecamatan or moves on to ConfirmPage. The private helpers build on one another in that order:
 * openCheckout, then openCheckoutWithAddress, then openConfirmPage. A test therefore starts from
 * whichever screen it checks. The expected numbers come from the server's seeded shop.json state
 * and its computations, so changing either changes them.
 */
package id.soldaria.ikutan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import id.soldaria.ikutan.helper.SQLiteHandler;
import id.soldaria.ikutan.shop.ShopServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** CheckoutActivity and the ConfirmPage it opens. */
public class CheckoutTest extends AppTest {

    /** Logs in and opens the checkout from MainActivity's menu, once its items have loaded. */
    private static CheckoutActivity openCheckout(int items) {
        MainActivity main = login();
        shadowOf(main).clickMenuItem(R.id.action_checkout);
        CheckoutActivity checkout = next(main, CheckoutActivity.class);
        // The totals stay empty until the checkout load finishes, so waiting for sumPcs to gain
        // text keeps the row count and later assertions from racing that load.
        waitFor(() -> !text(checkout, R.id.sumPcs).isEmpty());
        rows((ListView) checkout.findViewById(R.id.listCheckout), items);
        return checkout;
    }

    /** Picks the saved address Rumah in Tebet, which fills the form and brings Tebet's three JNE services. */
    private static CheckoutActivity openCheckoutWithAddress() {
        // The address goes straight into the local SQLite store before the checkout opens, so it
        // is already in the saved-address spinner as entry 0 when the screen loads.
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addAlamat("Rumah", "Siti", "0812", "Jl. Melati 5", "Tebet", "");
        CheckoutActivity checkout = openCheckout(2);
        ((Spinner) checkout.findViewById(R.id.spinner)).setSelection(0);
        // Three services means the rates for Tebet came back complete: the server lists a service
        // only when its rate is not "0", so Tebet has all of REG, OKE and YES.
        waitFor(() -> ((Spinner) checkout.findViewById(R.id.spinner2)).getCount() == 3);
        return checkout;
    }

    private static ConfirmPage openConfirmPage() {
        CheckoutActivity checkout = openCheckoutWithAddress();
        checkout.findViewById(R.id.btnnext).performClick();
        ConfirmPage confirm = next(checkout, ConfirmPage.class);
        // The ConfirmPage lists the same two checkout items that openCheckout waited for.
        rows((ListView) confirm.findViewById(R.id.listConfirm), 2);
        return confirm;
    }

    /** Types a kecamatan and picks it, as a tap on its suggestion does. */
    private static void pickKecamatan(CheckoutActivity checkout, String name) {
        AutoCompleteTextView kecamatan = (AutoCompleteTextView) checkout.findViewById(R.id.myautocomplete);
        kecamatan.setText(name);
        // Position 0 is passed whatever the name, yet the shop's answer names the typed kecamatan
        // (see the Menteng test), so the typed text, not the position, decides what is sent.
        kecamatan.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    private static void clickProses(ConfirmPage confirm) {
        ListView list = (ListView) confirm.findViewById(R.id.listConfirm);
        // Proses is the last row of the confirm list, so the click goes to its last child.
        list.getChildAt(list.getChildCount() - 1).performClick();
    }

    @Test
    public void checkoutShowsItsItemsAndTotals() {
        CheckoutActivity checkout = openCheckout(2);
        // These are sums over the two checkout rows, and 1.200 is 1200 written with a dot as the
        // thousands separator.
        assertEquals("6", text(checkout, R.id.sumPcs));
        assertEquals("1.200", text(checkout, R.id.sumGram));
        assertEquals("430", text(checkout, R.id.sumHarga));
        View first = ((ListView) checkout.findViewById(R.id.listCheckout)).getChildAt(0);
        assertEquals("Topi Rajut", text(first, R.id.namabarang));
        assertEquals("2 pcs", text(first, R.id.stock));
    }

    @Test
    public void savedAddressFillsTheForm() {
        CheckoutActivity checkout = openCheckoutWithAddress();
        assertEquals("Siti", text(checkout, R.id.penerima));
        assertEquals("Tebet", text(checkout, R.id.myautocomplete));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.bgSpinner1).getVisibility());
    }

    @Test
    public void typedKecamatanSuggestsDistrictsAndPickingOneBringsItsServices() {
        CheckoutActivity checkout = openCheckout(2);
        AutoCompleteTextView kecamatan = (AutoCompleteTextView) checkout.findViewById(R.id.myautocomplete);
        kecamatan.setText("bayor");
        ListAdapter suggestions = kecamatan.getAdapter();
        // Kebayoran Baru has "bayor" inside its name rather than at its start, so suggestions
        // match anywhere in a name.
        assertEquals(2, suggestions.getCount());
        assertEquals("Kebayoran Baru", suggestions.getItem(0));

        pickKecamatan(checkout, "Coblong");
        Spinner services = (Spinner) checkout.findViewById(R.id.spinner2);
        // Waiting on the count gives the rates request time to answer. Two entries means one of
        // Coblong's three rates is "0", since the server drops those services.
        waitFor(() -> services.getCount() == 2);
        assertEquals("JNE OKE : Rp, 10.000,- / KG", services.getItemAtPosition(1));

        ((Spinner) checkout.findViewById(R.id.spinner1)).setSelection(1);
        // The second cargo option swaps the JNE services for a typed cargo name: namaCargo appears
        // and the services block hides.
        waitFor(() -> checkout.findViewById(R.id.namaCargo).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, checkout.findViewById(R.id.bgSpinner2).getVisibility());
    }

    @Test
    public void unknownKecamatanShowsTheShopsMessage() {
        pickKecamatan(openCheckout(2), "Menteng");
        // The server puts the kecamatan it could not find into its error message, and the app
        // shows that message as a toast.
        waitForToast("Maaf, kecamatan Menteng tidak ditemukan !");
    }

    @Test
    public void nextChecksTheFormFieldByField() {
        CheckoutActivity checkout = openCheckout(2);
        // Each click stops at the first empty field, so fields are filled in form order. Choosing
        // the custom cargo option makes Nama Cargo required, and it is checked before Kecamatan.
        checkout.findViewById(R.id.btnnext).performClick();
        assertEquals("Mohon Penerima dilengkapi terlebih dahulu !", ((EditText) checkout.findViewById(R.id.penerima)).getError());
        type(checkout, R.id.penerima, "Siti");
        type(checkout, R.id.telp, "0812");
        type(checkout, R.id.alamat, "Jl. Melati 5");
        ((Spinner) checkout.findViewById(R.id.spinner1)).setSelection(1);
        checkout.findViewById(R.id.btnnext).performClick();
        assertEquals("Mohon Nama Cargo dilengkapi terlebih dahulu !", ((EditText) checkout.findViewById(R.id.namaCargo)).getError());
        type(checkout, R.id.namaCargo, "Herona");
        checkout.findViewById(R.id.btnnext).performClick();
        assertEquals("Mohon Kecamatan dilengkapi terlebih dahulu !", ((EditText) checkout.findViewById(R.id.myautocomplete)).getError());
    }

    @Test
    public void cancelAllReturnsEveryItemAndLeavesNothingToCheckOut() {
        CheckoutActivity checkout = openCheckout(2);
        checkout.findViewById(R.id.btnbatalAll).performClick();
        waitForToast("Semua Barang sudah dikembalikan ke Order !");
        MainActivity main = next(checkout, MainActivity.class);
        // Cancel-all moves each checkout line back into the orders as a new line with a fresh
        // code, so Your Order grows from its five seeded lines to seven.
        rows(PageFragment2.listView, 7);

        shadowOf(main).clickMenuItem(R.id.action_checkout);
        CheckoutActivity empty = next(main, CheckoutActivity.class);
        waitFor(() -> "0".equals(text(empty, R.id.sumPcs)));
        type(empty, R.id.penerima, "Siti");
        type(empty, R.id.telp, "0812");
        type(empty, R.id.alamat, "Jl. Melati 5");
        type(empty, R.id.myautocomplete, "Tebet");
        // Every required field is filled first, so that the empty checkout, not a form error, is
        // what stops Next.
        empty.findViewById(R.id.btnnext).performClick();
        waitForToast("Maaf, tidak ada product yg di Checkout");
    }

    @Test
    public void nextOpensConfirmPageWithTheFeeAndSummary() {
        ConfirmPage confirm = openConfirmPage();
        // confirm.php rounds 1200 g up to (1200 + 999) / 1000 = 2 kg and multiplies that by the
        // per-kg rate of the first service, REG. A fee of 18 therefore means Tebet's REG rate is
        // 9.
        assertEquals("18", confirm.getIntent().getStringExtra("ongkir"));
        assertEquals("430", text(confirm, R.id.sumHarga));
        assertEquals("1.200", text(confirm, R.id.sumGram));
        assertEquals("To : Siti", text(confirm, R.id.penerima));
        assertEquals("Pengirim : Toko Budi", text(confirm, R.id.pengirim));
        assertEquals("JNE REG 2KG(1.2KG) Rp, 18.000,-", text(confirm, R.id.service));
        // The total is 430 + 18 = 448, and the app writes the rupiah amount with .000 after it.
        assertEquals("Total Barang (430) + Ongkir (18) = Rp, 448.000,-", text(confirm, R.id.totalTagihan));
    }

    @Test
    public void prosesTurnsTheCheckoutIntoABill() {
        ConfirmPage confirm = openConfirmPage();
        clickProses(confirm);
        Dialog ask = ShadowDialog.getLatestDialog();
        // ShopServer.handle is static synchronized, so while this block holds the class's lock no
        // request is answered.
        synchronized (ShopServer.class) { // the shop answers only after these checks
            ask.findViewById(R.id.dialog_cancel1).performClick();
            assertFalse(ask.isShowing());
            settle();
            // Cancelling the first dialog closes it and starts the finish request, and while that
            // request waits on the lock a new dialog is showing.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // The finished checkout becomes a third bill, for the 448 shown on the confirm page.
        ListView bills = page(next(confirm, MainActivity.class), 2, 3);
        assertEquals("Tagihan : Rp, 448.000,-", text(bills.getChildAt(2), R.id.tagihan));
    }

    @Test
    public void prosesCanSaveTheAddressUnderANameFirst() {
        ConfirmPage confirm = openConfirmPage();
        clickProses(confirm);
        // OK on the first dialog asks for a name. Its save button refuses an empty name, then
        // stores Kantor locally and carries on to MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok1).performClick();
        Dialog simpan = ShadowDialog.getLatestDialog();
        simpan.findViewById(R.id.dialog_cancel12).performClick();
        assertEquals("Mohon Nama Alamat dilengkapi terlebih dahulu !", ((EditText) simpan.findViewById(R.id.nama)).getError());
        ((EditText) simpan.findViewById(R.id.nama)).setText("Kantor");
        simpan.findViewById(R.id.dialog_cancel12).performClick();
        next(confirm, MainActivity.class);
        assertTrue(new SQLiteHandler(confirm).getAllAlamat().contains("Kantor"));
    }
}
