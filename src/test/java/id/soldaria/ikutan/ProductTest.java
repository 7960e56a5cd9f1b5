/*
 * Exercises ProductDetail, which is opened from the products page or started with an intent, along
 * with its VariantListAdapter. Most tests open Kaos Polos, type quantities into its variant rows,
 * press Order and check the toast that the server's order answer leads to. The rest cover how the
 * adapter reuses rows, copying to the clipboard, saving the thumbnail, and a product with no
 * variants.
 */
package id.soldaria.ikutan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import id.soldaria.ikutan.adapter.VariantListAdapter;
import id.soldaria.ikutan.model.Variant;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProductTest extends AppTest {

    /** Logs in and opens the first product, Kaos Polos with its two variants, from the products page. */
    private static ProductDetail openKaos() {
        MainActivity main = login();
        rows((ListView) main.findViewById(R.id.list), 3).getChildAt(0).performClick();
        ProductDetail detail = next(main, ProductDetail.class);
        rows((ListView) detail.findViewById(R.id.listview), 2);
        return detail;
    }

    private static void order(ProductDetail detail, String... quantities) {
        ListView variants = (ListView) detail.findViewById(R.id.listview);
        // Child 0 of the list is laid out differently from the variant rows, so quantity i goes
        // into child i + 1.
        for (int i = 0; i < quantities.length; i++) {
            ((EditText) variants.getChildAt(i + 1).findViewById(R.id.jumlahOrder)).setText(quantities[i]);
        }
        detail.findViewById(R.id.btnOrder).performClick();
    }

    @Test
    public void productRowOpensItsDetailWithVariants() {
        ProductDetail detail = openKaos();
        assertEquals("P001", text(detail, R.id.kode));
        assertEquals("Kaos Polos", text(detail, R.id.namabarang));
        assertEquals(Color.parseColor("#02C74D"), ((TextView) detail.findViewById(R.id.status)).getCurrentTextColor());
        ListView variants = (ListView) detail.findViewById(R.id.listview);
        assertEquals("Merah L", text(variants.getChildAt(1), R.id.variasi));
        // The server sends the stock as a bare number and the row shows it in brackets.
        assertEquals("(5)", text(variants.getChildAt(1), R.id.stock));
    }

    @Test
    public void orderSendsTheTypedQuantitiesToYourOrder() {
        ProductDetail detail = openKaos();
        order(detail, "2");
        waitForToast("Order berhasil ! Silahkan cek order anda di menu Your Order");
        next(detail, MainActivity.class);
        // The order adds one line to the end of Your Order, so five lines become six, and the new
        // one has the variant's name and the ordered quantity as its stock.
        ListView orders = rows(PageFragment2.listView, 6);
        assertEquals("Merah L", text(orders.getChildAt(5), R.id.variasi));
        assertEquals("2", text(orders.getChildAt(5), R.id.stock));
    }

    @Test
    public void orderKeepsTheQuantityOfARowScrolledOutOfView() {
        ProductDetail detail = openKaos();
        ListView variants = (ListView) detail.findViewById(R.id.listview);
        ((EditText) variants.getChildAt(1).findViewById(R.id.jumlahOrder)).setText("2");
        // A list one row high, as on a small screen: Hitam M scrolls to the top and Merah L out of view.
        int row = variants.getChildAt(1).getHeight();
        // A list one row high cannot hold Merah L's row once position 2 is at the top, so its
        // quantity is no longer in a visible view. Success shows the typed 2 was kept elsewhere,
        // since an order with no quantity is refused.
        variants.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, row));
        // The new height takes effect only after a layout pass, hence the wait.
        waitFor(() -> variants.getHeight() == row);
        variants.setSelection(2);
        waitFor(() -> variants.getFirstVisiblePosition() == 2);
        detail.findViewById(R.id.btnOrder).performClick();
        waitForToast("Order berhasil ! Silahkan cek order anda di menu Your Order");
    }

    @Test
    public void aReusedVariantRowShowsOnlyItsOwnVariant() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VariantListAdapter adapter = new VariantListAdapter(activity, Arrays.asList(
                new Variant("V009", "Konfirmasi", "(1)"), new Variant("V001", "Merah L", "(5)")));
        View row = adapter.getView(0, null, null);
        ((EditText) row.findViewById(R.id.jumlahOrder)).setText("2");
        // The same view comes back for position 1 with the quantity typed for position 0 cleared.
        // Drawing position 0 again restores its 2, so quantities are kept per position, not in the
        // recycled view.
        assertSame(row, adapter.getView(1, row, null));
        assertEquals(View.VISIBLE, row.findViewById(R.id.variasi).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txtTotal).getVisibility());
        assertEquals("", text(row, R.id.jumlahOrder));
        adapter.getView(0, row, null);
        assertEquals("2", text(row, R.id.jumlahOrder));
    }

    @Test
    public void orderThatPartlyFailsShowsTheShopsMessage() {
        ProductDetail detail = openKaos();
        // Kaos Polos has 7 in all and Merah L has 5, so the second variant holds 2. The server
        // takes the 1 but not the 9, and with one of two tried entries ordered it reports a
        // partial failure.
        order(detail, "1", "9");
        waitForToast("Maaf, beberapa variant GAGAL diorder! Silahkan cek order Anda & order kembali !");
        next(detail, MainActivity.class);
    }

    @Test
    public void orderWithNoQuantityIsRefused() {
        ProductDetail detail = openKaos();
        // An empty quantity and 0 both count as nothing entered, which gives a message different
        // from the server's Gagal Memesan.
        order(detail, "", "0");
        waitForToast("Maaf, tidak ada data yg diisi");
    }

    @Test
    public void copyPutsTheProductNameOnTheClipboard() {
        ProductDetail detail = openKaos();
        detail.findViewById(R.id.copyText).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Kaos Polos", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void saveWritesTheShownThumbnailUnderTheStoreName() {
        ProductDetail detail = openKaos();
        // Save writes the drawable that is showing, so the test waits until the thumbnail has one.
        waitFor(() -> ((ImageView) detail.findViewById(R.id.thumbnail)).getDrawable() != null);
        detail.findViewById(R.id.btnSave).performClick();
        waitForToast("Gambar berhasil disimpan");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Toko Budi/Kaos Polos @85.jpg").length() > 0);
    }

    @Test
    public void aProductWithNoVariantsLeftIsGone() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetail.class)
                .putExtra("kode", "P404").putExtra("thumb", "").putExtra("nama", "Dihapus")
                .putExtra("harga", "10").putExtra("status", "Ready").putExtra("berat", "100");
        ProductDetail detail = Robolectric.buildActivity(ProductDetail.class, intent).setup().get();
        // P404 is not among the server's products, so variant.php answers with an empty list. The
        // app treats that as a deleted product and goes back to MainActivity.
        waitForToast("Maaf, Product sudah dihapus oleh Admin");
        next(detail, MainActivity.class);
    }
}
