/*
 * Covers LoginActivity against the shop server. A good login stores the session flag and the user
 * row and shows the products, while a refused one leaves both unset.
 */
package id.soldaria.ikutan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import id.soldaria.ikutan.helper.SQLiteHandler;
import id.soldaria.ikutan.helper.SessionManager;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void loginStoresTheUserAndOpensTheProductsPage() {
        MainActivity main = login();
        assertTrue(new SessionManager(main).isLoggedIn());
        assertEquals("ABC123", new SQLiteHandler(main).getUserDetails().get("osid"));
        ListView products = rows((ListView) main.findViewById(R.id.list), 3);
        assertEquals("Kaos Polos", text(products.getChildAt(0), R.id.namabarang));
        // A product row's stock is the server's sum over its variants' stock; Merah L alone has 5
        // of the 7.
        assertEquals("7", text(products.getChildAt(0), R.id.stock));
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnEmptyField() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btnLogin).performClick();
        // An empty field is caught in the app, before any request goes out.
        assertEquals("Mohon Email dilengkapi terlebih dahulu !", ((EditText) login.findViewById(R.id.email)).getError());

        type(login, R.id.email, "budi@toko.example");
        type(login, R.id.password, "salah");
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("Maaf, email atau password salah !");
        // No activity is started and the flag stays false, so a refused login keeps the user on
        // LoginActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SessionManager(login).isLoggedIn());
    }
}
