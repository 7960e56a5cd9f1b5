/*
 * Shows the saved addresses from a local SQLite store in a list and lets the user add, edit or
 * delete them through dialogs. onCreate queries every address into a cursor that backs the list.
 * The plus item in the options menu opens an add dialog, and tapping a row opens an edit dialog
 * filled from that row. Both dialogs check the required fields in a fixed order, write through the
 * shared SQLiteHandler, and then restart this activity so the list is rebuilt from a fresh query.
 * The kecamatan field in each dialog offers suggestions that the inner text watcher reloads from
 * DataBaseHelper on each keystroke, using the shared item, myAdapter and myAutoComplete fields.
 */
package id.soldaria.ikutan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import id.soldaria.ikutan.helper.DataBaseHelper;
import id.soldaria.ikutan.helper.SQLiteHandler;
import id.soldaria.ikutan.model.MyObject;

import java.util.List;

public class AlamatActivity extends ActionBarActivity {
    /**
     * The activity itself, kept so the anonymous listeners below can build dialogs without
     * qualifying this.
     */
    final Context context = this;
    /**
     * The suggestion adapter for whichever dialog is open. The text watcher replaces it on each
     * change, so code must read the field again rather than keep an old reference.
     */
    ArrayAdapter<String> myAdapter;
    DataBaseHelper databaseHelper;
    private Toolbar toolbar;
    public Button btnCancel, btnOk, btnHapusAlamat;
    /**
     * Suggestion array that the autocomplete starts with. It holds one placeholder entry until the
     * first text change, and after that it holds the names returned by getItemsFromDb1.
     */
    String[] item = new String[]{"Please search..."};
    /**
     * The kecamatan view of the dialog currently open. The same view is also looked up as a plain
     * EditText in the dialogs.
     */
    CustomAutoCompleteView myAutoComplete;
    private static final String TAG = AlamatActivity.class.getSimpleName();
    private SQLiteHandler db;
    // The saved addresses that the list shows, closed with the activity
    private Cursor c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alamat);
        toolbar = (Toolbar) findViewById(R.id.tool_bar1);
        setSupportActionBar(toolbar);

        db = new SQLiteHandler(getApplicationContext());

        //Generate List View from SQLite Database
        ListView listContent = (ListView)findViewById(R.id.listAlamat);

        // Get saved addresses
        c = db.queueAll();

        // Setup the listview
        String[] from = new String[] { "nama","penerima","telp","alamat","kecamatan","pengirim" };
        // SimpleCursorAdapter binds only as many columns as there are view ids, so each row shows
        // just nama and penerima. The other columns are still read directly from the cursor when a
        // row is tapped.
        int[] to = new int[] { R.id.nama,R.id.penerima };

        // SimpleCursorAdapter needs an _id column in the cursor. The row click listener also reads
        // that column to find the address to edit or delete.
        SimpleCursorAdapter a = new SimpleCursorAdapter(this, R.layout.row, c, from, to, 0);
        listContent.setAdapter(a);
        listContent.setOnItemClickListener(listContentOnItemClickListener);
        db.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor opened in onCreate stays open while the list uses it and is released only
        // here.
        c.close();
    }



    /**
     * Inflating the menu here provides the plus_shop item that onOptionsItemSelected reacts to.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_main1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.plus_shop){
            showPrompts();
        }
        // Returns the superclass result even after opening the dialog, so the click is not
        // reported as handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows the add-address dialog. The Ok button saves only after the first five
     * fields pass the checks. The Cancel button just closes the dialog.
     */
    private void showPrompts (){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_addsupplier1);
        dialog.setTitle("Tambah Alamat Baru");
        dialog.show();

        final EditText inputnama     = (EditText)dialog.findViewById(R.id.nama);
        final EditText penerima     = (EditText)dialog.findViewById(R.id.penerima);
        final EditText telp     = (EditText)dialog.findViewById(R.id.telp);
        // Looked up as a plain EditText for reading and validating its text. The same id is cast
        // to CustomAutoCompleteView below so that suggestions can be attached.
        final EditText kecamatan     = (EditText)dialog.findViewById(R.id.myautocomplete);
        final EditText alamat     = (EditText)dialog.findViewById(R.id.alamat);
        final EditText pengirim     = (EditText)dialog.findViewById(R.id.pengirim);
        btnCancel = (Button)dialog.findViewById(R.id.dialog_cancel);
        // The dialog's confirm button, which here saves a new address.
        btnOk = (Button)dialog.findViewById(R.id.dialog_ok);

        try {
            // databaseHelper must be set before the text watcher can fire, because getItemsFromDb1
            // reads it on every keystroke.
            databaseHelper = new DataBaseHelper(AlamatActivity.this);
            myAutoComplete = (CustomAutoCompleteView) dialog
                    .findViewById(R.id.myautocomplete);
            // The watcher is handed this activity because it casts its context back to
            // AlamatActivity to reach the shared fields.
            myAutoComplete.addTextChangedListener(new CustomAutoCompleteTextChangedListener1(AlamatActivity.this));
            // Starts from the current item array, which may still be the placeholder or the names
            // left from an earlier search.
            myAdapter = new ArrayAdapter<String>(AlamatActivity.this,
                    android.R.layout.simple_dropdown_item_1line, item);

            myAutoComplete.setAdapter(myAdapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        myAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String nama = inputnama.getText().toString();
                String penerim = penerima.getText().toString();
                String tel = telp.getText().toString();
                String alam = alamat.getText().toString();
                String kecamat = kecamatan.getText().toString();
                String pengir = pengirim.getText().toString();

                // The checks run in field order and stop at the first empty one. For example, if
                // penerima and telp are both empty, only penerima gets focus and an error.
                // pengirim is never checked, so it may be saved empty.
                if (nama.isEmpty() ){
                    inputnama.requestFocus();
                    inputnama.setError("Mohon Nama Alamat dilengkapi terlebih dahulu !");
                }
                else if (penerim.isEmpty() ){
                    penerima.requestFocus();
                    penerima.setError("Mohon Penerima dilengkapi terlebih dahulu !");
                }
                else if (tel.isEmpty() ){
                    telp.requestFocus();
                    telp.setError("Mohon Telp/HP dilengkapi terlebih dahulu !");
                }
                else if (alam.isEmpty() ){
                    alamat.requestFocus();
                    alamat.setError("Mohon Alamat dilengkapi terlebih dahulu !");
                }
                else if (kecamat.isEmpty() ){
                    kecamatan.requestFocus();
                    kecamatan.setError("Mohon Kecamatan dilengkapi terlebih dahulu !");
                }
                else {
                    // The row is written before the restart so that the new instance's queueAll
                    // already includes it.
                    db.addAlamat(nama,penerim,tel,alam,kecamat,pengir);
                    Intent next = new Intent(AlamatActivity.this, AlamatActivity.class);
                    // The activity is finished and started again with CLEAR_TOP, so onCreate runs
                    // again and the list reflects the new data. The dialog is dismissed last.
                    next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    startActivity(next);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Returns the names matching searchTerm, in the order read() gives them, or an empty array
     * when nothing matches. databaseHelper must already be set, which happens before the text watcher
     * that calls this is attached.
     */
    public String[] getItemsFromDb1(String searchTerm){

        // add items on the array dynamically
        List<MyObject> products = databaseHelper.read(searchTerm);
        // The result array is sized to the match count, so no matches gives a zero-length array
        // and an empty dropdown.
        int rowCount = products.size();

        String[] item = new String[rowCount];
        int x = 0;

        for (MyObject record : products) {

            item[x] = record.objectName;
            x++;
        }

        return item;
    }

    /**
     * Reloads the kecamatan suggestions on each text change by querying the database and swapping
     * in a new adapter. It works only while an AlamatActivity is its context.
     */
    public class CustomAutoCompleteTextChangedListener1 implements TextWatcher {

        public final String TAG = CustomAutoCompleteTextChangedListener1.class.getSimpleName();
        Context context;

        public CustomAutoCompleteTextChangedListener1(Context context){
            this.context = context;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence userInput, int start, int before, int count) {

            // Logs every keystroke at error level, including the text typed so far.
            Log.e(TAG, "User input: " + userInput);

            // update the adapater
            AlamatActivity alamatActivity = (AlamatActivity) context;
            // For example, typing two letters runs the query twice. The second run replaces item
            // with whatever names match the two-letter text, which may be three names or none.
            alamatActivity.item = alamatActivity.getItemsFromDb1(userInput.toString());

            // This notifies the old adapter, which still holds the previous array. The new adapter
            // built next is the one that actually shows the fresh names.
            alamatActivity.myAdapter.notifyDataSetChanged();
            alamatActivity.myAdapter = new ArrayAdapter<String>(alamatActivity,
                    android.R.layout.simple_dropdown_item_1line, alamatActivity.item) ;
            // Setting a new adapter on each keystroke makes the dropdown use the array just read,
            // not the array the old adapter was built with.
            alamatActivity.myAutoComplete.setAdapter(alamatActivity.myAdapter);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    @Override
    public void onBackPressed(){
        // Back opens MainActivity and finishes this screen, instead of returning to whatever
        // screen opened it.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Opens an edit dialog for the tapped row. Ok saves changes to that row, and Cancel deletes
     * it. Both then restart the activity to reload the list.
     */
    private AdapterView.OnItemClickListener listContentOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The adapter's items are the cursor itself, moved to the tapped position, so every
            // read below comes from that row.
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            int item_id = cursor.getInt(cursor.getColumnIndex("_id"));
            // The row id is turned into a String because deleteAlamat and editAlamat take it in
            // that form.
            final String idAlamat = String.valueOf(item_id);

            String item_nama = cursor.getString(cursor.getColumnIndex("nama"));
            String item_penerima = cursor.getString(cursor.getColumnIndex("penerima"));
            String item_telp = cursor.getString(cursor.getColumnIndex("telp"));
            String item_alamat = cursor.getString(cursor.getColumnIndex("alamat"));
            String item_kecamatan = cursor.getString(cursor.getColumnIndex("kecamatan"));
            String item_pengirim = cursor.getString(cursor.getColumnIndex("pengirim"));

            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_addsupplier2);
            dialog.setTitle("Edit Alamat");
            dialog.show();
            final EditText inputnama     = (EditText)dialog.findViewById(R.id.nama);
            final EditText penerima     = (EditText)dialog.findViewById(R.id.penerima);
            final EditText telp     = (EditText)dialog.findViewById(R.id.telp);
            final EditText kecamatan     = (EditText)dialog.findViewById(R.id.myautocomplete);
            final EditText alamat     = (EditText)dialog.findViewById(R.id.alamat);
            final EditText pengirim     = (EditText)dialog.findViewById(R.id.pengirim);

            // The fields are filled from the row, so Ok with nothing changed writes back the same
            // values.
            inputnama.setText(item_nama);
            penerima.setText(item_penerima);
            telp.setText(item_telp);
            alamat.setText(item_alamat);
            kecamatan.setText(item_kecamatan);
            pengirim.setText(item_pengirim);

            btnCancel =(Button)dialog.findViewById(R.id.dialog_cancel);
            btnOk =(Button)dialog.findViewById(R.id.dialog_ok);

            try{
                // This repeats the autocomplete setup from showPrompts for this dialog's kecamatan
                // view. It replaces the shared helper, view and adapter fields.
                databaseHelper = new DataBaseHelper(AlamatActivity.this);
                myAutoComplete = (CustomAutoCompleteView)dialog
                        .findViewById(R.id.myautocomplete);
                myAutoComplete.addTextChangedListener(new CustomAutoCompleteTextChangedListener1(AlamatActivity.this));

                myAdapter= new ArrayAdapter<String>(AlamatActivity.this,
                        android.R.layout.simple_dropdown_item_1line,item);

                myAutoComplete.setAdapter(myAdapter);
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }

            myAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In this dialog the cancel button removes the address with this id, then
                    // restarts the activity so the row disappears from the list.
                    db.deleteAlamat(idAlamat);
                    Intent next = new Intent(AlamatActivity.this, AlamatActivity.class);
                    next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    startActivity(next);
                    dialog.dismiss();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String nama = inputnama.getText().toString();
                    String penerim = penerima.getText().toString();
                    String tel = telp.getText().toString();
                    String alam = alamat.getText().toString();
                    String kecamat = kecamatan.getText().toString();
                    String pengir = pengirim.getText().toString();

                    // These are the same ordered checks as in the add dialog. Only the first empty
                    // required field is flagged, and pengirim may stay empty.
                    if (nama.isEmpty() ){
                        inputnama.requestFocus();
                        inputnama.setError("Mohon Nama Alamat dilengkapi terlebih dahulu !");
                    }
                    else if (penerim.isEmpty() ){
                        penerima.requestFocus();
                        penerima.setError("Mohon Penerima dilengkapi terlebih dahulu !");
                    }
                    else if (tel.isEmpty() ){
                        telp.requestFocus();
                        telp.setError("Mohon Telp/HP dilengkapi terlebih dahulu !");
                    }
                    else if (alam.isEmpty() ){
                        alamat.requestFocus();
                        alamat.setError("Mohon Alamat dilengkapi terlebih dahulu !");
                    }
                    else if (kecamat.isEmpty() ){
                        kecamatan.requestFocus();
                        kecamatan.setError("Mohon Kecamatan dilengkapi terlebih dahulu !");
                    }
                    else {
                        // Updates the row found by idAlamat with the dialog's current values. The
                        // activity then restarts so the list shows the change.
                        db.editAlamat(idAlamat, nama,penerim,tel,alam,kecamat,pengir);
                        Intent next = new Intent(AlamatActivity.this, AlamatActivity.class);
                        next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(next);
                        dialog.dismiss();
                    }
                }
            });
        }
    };

}
