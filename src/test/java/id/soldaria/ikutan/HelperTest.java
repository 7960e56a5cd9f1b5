/*
 * Calls SQLiteHandler and SessionManager directly, with no screen or server involved, covering the
 * stored user row, the address table and the login flag. Each test builds its own handler on the
 * Robolectric application.
 */
package id.soldaria.ikutan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import id.soldaria.ikutan.helper.SQLiteHandler;
import id.soldaria.ikutan.helper.SessionManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The helpers' calls that no screen makes. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    private final SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());

    @Test
    public void userStoreUpdatesAndDeletesTheOneUser() {
        db.addUser("U1", "budi", "budi@toko.example", "Budi", "0812", "PIN", "ABC123", "Toko Budi", "t0", "t0");
        db.updateUser("XYZ789", "Toko Baru");
        db.updateLastSync("t1");
        db.editUser("Budi S", "0813", "PIN2");
        // The row keeps the username from addUser but carries the later osid, osname, sync time
        // and telp, so each update changes only its own columns.
        HashMap<String, String> user = db.getUserDetails();
        assertEquals("XYZ789", user.get("osid"));
        assertEquals("Toko Baru", user.get("osname"));
        assertEquals("t1", user.get("updated_at"));
        assertEquals("0813", user.get("telp"));
        assertEquals("budi", user.get("username"));
        db.deleteUsers();
        assertTrue(db.getUserDetails().isEmpty());
    }

    @Test
    public void addressIsFoundByItsTrimmedName() {
        db.addAlamat(" Rumah ", "Siti", "0812", "Jl. Melati 5", "Tebet", "");
        // " Rumah " is stored with spaces yet found as Rumah, so the name is trimmed. A name that
        // is not stored gives an empty map, not null.
        assertEquals("Siti", db.getUserAlamat("Rumah").get("penerima"));
        assertTrue(db.getUserAlamat("Kantor").isEmpty());
        // Deleting an id that is not there returns false and leaves the one row in place.
        assertFalse(db.deleteAlamat("99"));
        assertEquals(1, db.getRowCount());
    }

    @Test
    public void upgradeMakesBothTablesAfresh() {
        db.addAlamat("Rumah", "Siti", "0812", "Jl. Melati 5", "Tebet", "");
        // onUpgrade rebuilds the tables, so the address added just before it is gone.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getRowCount());
    }

    @Test
    public void sessionRemembersTheLoginFlag() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertFalse(session.isLoggedIn());
        session.setLogin(true);
        // A second SessionManager sees the flag, so it is kept in shared storage, not in the
        // instance.
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
        session.setLogin(false);
        assertFalse(session.isLoggedIn());
    }
}
