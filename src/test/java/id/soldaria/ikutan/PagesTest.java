/*
 * Checks MainActivity's Your Order, bills and resi pages against the shop server's seeded data
 * after login. In the order tests, each row's action button is labelled by its line's status:
 * Proses on a ready line, Hapus on a sold-out one, Batal on one awaiting confirmation. Those tests
 * press the button and watch a quantity drop or the list shrink. The bill and resi tests read
 * formatted rows and open a bill's detail.
 */
package id.soldaria.ikutan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The Your Order, bills and resi pages of MainActivity. */
public class PagesTest extends AppTest {

    @Test
    public void prosesMovesTheTypedQuantityToCheckout() {
        MainActivity main = login();
        View ready = rows(PageFragment2.listView, 5).getChildAt(0);
        assertEquals("Proses", text(ready, R.id.proses));
        ((EditText) ready.findViewById(R.id.jumlahOrder)).setText("2");
        ready.findViewById(R.id.proses).performClick();
        // Moving 2 of the line's 3 pieces leaves 1 on it. The server checks that the amount is
        // from 1 to the line's stock, adds a checkout line of 2 and keeps the order line with the
        // rest.
        waitFor(() -> PageFragment2.listView.getChildCount() > 0
                && "1".equals(text(PageFragment2.listView.getChildAt(0), R.id.stock)));
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.action_checkout);
        // Checkout now has three rows: the two seeded ones plus the line just moved.
        rows((ListView) next(main, CheckoutActivity.class).findViewById(R.id.listCheckout), 3);
    }

    @Test
    public void prosesBeyondTheOrderedQuantityShowsTheShopsMessage() {
        login();
        View ready = rows(PageFragment2.listView, 5).getChildAt(0);
        ((EditText) ready.findViewById(R.id.jumlahOrder)).setText("9");
        ready.findViewById(R.id.proses).performClick();
        // The upper bound in the message is the line's own stock, 3, so 9 fails the server's
        // check.
        waitForToast("Maaf, jumlah harus 1 sampai 3 !");
    }

    @Test
    public void hapusAndBatalTakeTheirLinesAway() {
        login();
        View soldOut = rows(PageFragment2.listView, 5).getChildAt(2);
        assertEquals("Hapus", text(soldOut, R.id.proses));
        // Hapus and Batal both remove the line on the server, so five rows become four and then
        // three.
        soldOut.findViewById(R.id.proses).performClick();
        View waiting = rows(PageFragment2.listView, 4).getChildAt(2);
        assertEquals("Batal", text(waiting, R.id.proses));
        waiting.findViewById(R.id.proses).performClick();
        ListView orders = rows(PageFragment2.listView, 3);
        // The third line left is Dalam Proses, which offers no action, so its button is hidden.
        assertEquals("Dalam Proses", text(orders.getChildAt(2), R.id.status));
        assertEquals(View.GONE, orders.getChildAt(2).findViewById(R.id.proses).getVisibility());
    }

    @Test
    public void orderThumbnailOpensItsProduct() {
        MainActivity main = login();
        rows(PageFragment2.listView, 5).getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals("P001", text(next(main, ProductDetail.class), R.id.kode));
    }

    @Test
    public void billRowOpensTagihanDetail() {
        MainActivity main = login();
        ListView bills = page(main, 2, 2);
        // A bill total is harga plus ongkir: 1.170.000 + 9.000 = 1.179.000, as the detail lines
        // below show.
        assertEquals("Tagihan : Rp, 1.179.000,-", text(bills.getChildAt(0), R.id.tagihan));
        assertEquals(Color.parseColor("#A80515"), ((TextView) bills.getChildAt(1).findViewById(R.id.status)).getCurrentTextColor());
        bills.getChildAt(0).performClick();
        String detail = text(next(main, TagihanDetail.class), R.id.detail);
        assertTrue(detail, detail.contains("Dikirim ke : Siti Aminah\nTelp : 081298765432"));
        assertTrue(detail, detail.contains("Harga : Rp, 1.170.000,-\nOngkir : Rp, 9.000,-\nTagihan : Rp, 1.179.000,-"));
    }

    @Test
    public void resiLinesBreakAtBr() {
        ListView resi = page(login(), 3, 2);
        assertEquals("INV1 Siti Aminah\nJNE REG 0112233445566", text(resi.getChildAt(0), R.id.resi));
    }
}
