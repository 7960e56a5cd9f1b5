/*
 * Robolectric tests of the saved-address screen, reached by logging in and clicking action_alamat.
 * One test fills the add dialog field by field, checks the telephone error and the kecamatan
 * suggestions, then saves; the other edits and deletes an address seeded straight into
 * SQLiteHandler.
 */
package id.soldaria.ikutan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import id.soldaria.ikutan.helper.SQLiteHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AlamatTest extends AppTest {

    private static AlamatActivity openAlamat() {
        MainActivity main = login();
        shadowOf(main).clickMenuItem(R.id.action_alamat);
        return next(main, AlamatActivity.class);
    }

    private static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void addChecksEachFieldSuggestsKecamatanAndSaves() {
        AlamatActivity alamat = openAlamat();
        shadowOf(alamat).clickMenuItem(R.id.plus_shop);
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, R.id.nama, "Rumah");
        fill(dialog, R.id.penerima, "Siti");
        fill(dialog, R.id.alamat, "Jl. Melati 5");
        dialog.findViewById(R.id.dialog_ok).performClick();
        // Telp is the first empty field, so that is the error OK reports; the test goes on with
        // the same dialog.
        assertEquals("Mohon Telp/HP dilengkapi terlebih dahulu !", ((EditText) dialog.findViewById(R.id.telp)).getError());

        fill(dialog, R.id.telp, "0812");
        AutoCompleteTextView kecamatan = (AutoCompleteTextView) dialog.findViewById(R.id.myautocomplete);
        kecamatan.setText("teb");
        // Asserted at once with no wait, so the suggestions must be filled during setText; teb
        // matching Tebet needs a case-insensitive search.
        assertEquals("Tebet", kecamatan.getAdapter().getItem(0));
        kecamatan.setText("Tebet");
        dialog.findViewById(R.id.dialog_ok).performClick();

        // Saving starts a fresh AlamatActivity, whose list is awaited until it shows the one row.
        ListView list = rows((ListView) next(alamat, AlamatActivity.class).findViewById(R.id.listAlamat), 1);
        assertEquals("Rumah", text(list.getChildAt(0), R.id.nama));
        assertEquals("Tebet", new SQLiteHandler(alamat).getUserAlamat("Rumah").get("kecamatan"));
    }

    @Test
    public void editAndDeleteASavedAddress() {
        SQLiteHandler db = new SQLiteHandler(org.robolectric.RuntimeEnvironment.getApplication());
        db.addAlamat("Rumah", "Siti", "0812", "Jl. Melati 5", "Tebet", "");
        ListView list = rows((ListView) openAlamat().findViewById(R.id.listAlamat), 1);
        // Clicking the first row opens the edit dialog filled from the stored row.
        list.performItemClick(list.getChildAt(0), 0, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Siti", ((EditText) dialog.findViewById(R.id.penerima)).getText().toString());
        fill(dialog, R.id.penerima, "Siti Aminah");
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("Siti Aminah", db.getUserAlamat("Rumah").get("penerima"));

        // The edit restarts the screen, so the next activity is taken from the one holding the
        // list.
        AlamatActivity alamat = next((AlamatActivity) list.getContext(), AlamatActivity.class);
        list = rows((ListView) alamat.findViewById(R.id.listAlamat), 1);
        list.performItemClick(list.getChildAt(0), 0, 1);
        // In the edit dialog dialog_cancel deletes the address, as the row count of 0 confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertEquals(0, db.getRowCount());

        // Back from the address screen must start MainActivity.
        alamat.onBackPressed();
        next(alamat, MainActivity.class);
    }
}
