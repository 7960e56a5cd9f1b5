/*
 * Keeps the signed-in user's profile and a list of saved delivery addresses in a local SQLite
 * database, in two tables created together on first open. Most public methods open the database,
 * read or write one table, and close the connection before returning. queueAll instead returns an
 * open cursor for the caller to read and close. Reads turn rows into string maps by column
 * position, so they depend on the column order fixed in onCreate. Updates to the login table carry
 * no row filter, so they apply to every stored user row.
 */
package id.soldaria.ikutan.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SQLiteHandler extends SQLiteOpenHelper {

    /**
     * Table names are joined straight into SQL text, so each must stay a valid SQLite identifier.
     */
    private static final String TABLE_LOGIN = "login";
    private static final String TABLE_ALAMAT = "alamat";

    // Login Table Columns names
    public static final String KEY_ID = "_id";
    /**
     * Login column names are used both in the CREATE statement and as ContentValues keys, so a
     * rename here changes both at once. The position-based reads in getUserDetails do not use
     * these names.
     */
    private static final String KEY_UID = "uid";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_PINBB = "pinbb";
    private static final String KEY_OSID = "osid";
    private static final String KEY_OSNAME = "osname";
    private static final String KEY_CREATED_AT = "created_at";
    private static final String KEY_UPDATED_AT = "updated_at";

    // Alamat Table Columns names (KEY_TELP is shared with the login table)
    public static final String KEY_NAMA = "nama";
    /**
     * Address column names are public, so code outside this class can name address columns, for
     * example when mapping the cursor from queueAll.
     */
    public static final String KEY_PENERIMA = "penerima";
    /**
     * Both CREATE statements use this name, so renaming it renames the phone column in the login
     * and address tables alike.
     */
    public static final String KEY_TELP = "telp";
    public static final String KEY_ALAMAT = "alamat";
    public static final String KEY_KEC = "kecamatan";
    public static final String KEY_PENGIRIM = "pengirim";

    private static final String TAG = SQLiteHandler.class.getSimpleName();

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "android_api";

    /**
     * SQLiteOpenHelper calls onCreate the first time the database is opened, and calls onUpgrade
     * when the stored version is lower than DATABASE_VERSION.
     */
    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions run from _id at 0 through updated_at at 10, and getUserDetails reads
        // them by those indexes, so adding or reordering a column here shifts every later key.
        // email is UNIQUE, so a second addUser with an email already stored is rejected. insert
        // reports that by returning -1, which addUser does not check.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_UID + " TEXT,"
                + KEY_USERNAME + " TEXT," + KEY_EMAIL + " TEXT UNIQUE," + KEY_NAME + " TEXT," + KEY_TELP + " TEXT," + KEY_PINBB + " TEXT," + KEY_OSID + " TEXT," + KEY_OSNAME + " TEXT,"
                + KEY_CREATED_AT + " TEXT," + KEY_UPDATED_AT + " TEXT" + ")";
        // Address column positions run from _id at 0 to pengirim at 6. getAllAlamat and
        // getUserAlamat read them by index, so the order here must stay in step with those reads.
        String CREATE_ALAMAT_TABLE = "CREATE TABLE " + TABLE_ALAMAT + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAMA + " TEXT,"
                + KEY_PENERIMA + " TEXT," + KEY_TELP + " TEXT," + KEY_ALAMAT + " TEXT,"
                + KEY_KEC + " TEXT," + KEY_PENGIRIM + " TEXT" + ")";
        db.execSQL(CREATE_ALAMAT_TABLE);
        db.execSQL(CREATE_LOGIN_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before they are recreated, so a version bump discards the stored
        // profile and every saved address.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALAMAT);
        // Create tables again
        onCreate(db);
    }

    /**
     * Storing user details in database
     * */
    public void addUser(String uid, String username, String email, String name, String telp, String pinbb, String osid, String osname, String created_at, String updated_at) {
        // Each call inserts a new row and never replaces one. If deleteUsers is not called first,
        // the login table can hold several rows, and getUserDetails returns only the first one the
        // query yields.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_UID, uid); // UID
        values.put(KEY_USERNAME, username); // Username
        values.put(KEY_EMAIL, email); // Email
        values.put(KEY_NAME, name); // Name
        values.put(KEY_TELP, telp); // Telp
        values.put(KEY_PINBB, pinbb); // Pin BB
        values.put(KEY_OSID, osid); // OSID
        values.put(KEY_OSNAME, osname); // OSNAME
        values.put(KEY_CREATED_AT, created_at); // Created At
        values.put(KEY_UPDATED_AT, updated_at); // Updated At
        // Inserting Row
        db.insert(TABLE_LOGIN, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Adding Address
     * */
    public void addAlamat(String nama, String penerima, String telp, String alamat, String kecamatan, String pengirim) {
        // Nothing makes nama unique, so saving the same name twice creates two rows. getUserAlamat
        // then returns whichever of them the query yields first.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAMA, nama); // Name
        values.put(KEY_PENERIMA, penerima); // Penerima
        values.put(KEY_TELP, telp); // Telp
        values.put(KEY_ALAMAT, alamat); // Alamat
        values.put(KEY_KEC, kecamatan); // Kecamatan
        values.put(KEY_PENGIRIM, pengirim); // Pengirim
        // Inserting Row
        db.insert(TABLE_ALAMAT, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Edit Address
     * */
    public void editAlamat(String id, String nama, String penerima, String telp, String alamat, String kecamatan, String pengirim) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAMA, nama); // Name
        values.put(KEY_PENERIMA, penerima); // Penerima
        values.put(KEY_TELP, telp); // Telp
        values.put(KEY_ALAMAT, alamat); // Alamat
        values.put(KEY_KEC, kecamatan); // Kecamatan
        values.put(KEY_PENGIRIM, pengirim); // Pengirim
        // Only the row whose _id equals id is changed. If no row has that id, the update touches
        // nothing and raises no error.
        db.update(TABLE_ALAMAT, values, KEY_ID + "=" + id, null);
        db.close(); // Closing database connection
    }

    /**
     * Getting the names of all saved addresses
     * */
    public List<String> getAllAlamat() {
        // Collects the nama value (position 1) of every address row in query order. An empty table
        // gives an empty list, and repeated names appear once per row.
        List<String> labels = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_ALAMAT;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning lables
        return labels;
    }

    /**
     * Update OSID and OSNAME
     * */
    public void updateUser(String osid, String osname) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_OSID, osid);
        values.put(KEY_OSNAME, osname);
        // With a null where clause, every row of the login table gets the new osid and osname.
        db.update(TABLE_LOGIN, values, null, null);
        db.close();
    }

    /**
     * Update Last Sync
     * */
    public void updateLastSync(String updated_at) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_UPDATED_AT, updated_at);
        // No row filter, so every login row gets the same updated_at value.
        db.update(TABLE_LOGIN, values, null, null);
        db.close();
    }

    /**
     * Update name, telp and Pin BB
     * */
    public void editUser(String name, String telp, String pinbb) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_TELP, telp);
        values.put(KEY_PINBB, pinbb);
        // Rewrites name, telp and pinbb on every login row and leaves uid, email and the
        // timestamps as they were.
        db.update(TABLE_LOGIN, values, null, null);
        db.close();
    }

    /**
     * Getting user data from database
     * */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // An empty login table yields an empty map, so callers must expect missing keys. Otherwise
        // only the first row is read: a row whose uid is "u1" gives the entry "uid" -> "u1".
        if (cursor.getCount() > 0) {
            user.put("uid", cursor.getString(1));
            user.put("username", cursor.getString(2));
            user.put("email", cursor.getString(3));
            user.put("name", cursor.getString(4));
            user.put("telp", cursor.getString(5));
            user.put("pinbb", cursor.getString(6));
            user.put("osid", cursor.getString(7));
            user.put("osname", cursor.getString(8));
            user.put("created_at", cursor.getString(9));
            user.put("updated_at", cursor.getString(10));
        }
        cursor.close();
        db.close();
        // return user
        return user;
    }

    /**
     * Getting an address by its name
     * */
    public HashMap<String, String> getUserAlamat(String namaAlamat) {
        HashMap<String, String> user = new HashMap<String, String>();
        // TRIM is applied to the stored name and the argument is trimmed too, so a stored " Rumah
        // " matches the argument "Rumah ". namaAlamat must be non-null because trim() is called on
        // it.
        String selectQuery = "SELECT  * FROM " + TABLE_ALAMAT + " WHERE TRIM(nama) = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{namaAlamat.trim()});
        // Move to first row
        cursor.moveToFirst();
        // Without a match the map is returned empty. With several matches only the first row is
        // copied.
        if (cursor.getCount() > 0) {
            user.put("nama", cursor.getString(1));
            user.put("penerima", cursor.getString(2));
            user.put("telp", cursor.getString(3));
            user.put("alamat", cursor.getString(4));
            user.put("kecamatan", cursor.getString(5));
            user.put("pengirim", cursor.getString(6));
        }
        cursor.close();
        db.close();
        // return user
        return user;
    }

    public Cursor queueAll() {

        SQLiteDatabase db = getReadableDatabase();
        // _id is included because Android's CursorAdapter needs a column with that exact name.
        String[] columns = {KEY_ID,KEY_NAMA,KEY_PENERIMA,KEY_TELP,KEY_ALAMAT,KEY_KEC, KEY_PENGIRIM
        };
        // The database is left open because closing it would make the returned cursor unusable.
        // The caller owns the cursor and must close it.
        Cursor cursor = db.query(TABLE_ALAMAT, columns, null, null, null, null, null);

        return cursor;
    }

    /**
     * Getting user data alamat row count
     * */
    public int getRowCount() {
        String countQuery = "SELECT  * FROM " + TABLE_ALAMAT;
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts by loading every address row. An empty table returns 0.
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();

        // return row count
        return rowCount;
    }

    /**
     * Delete all rows of the login table
     * */
    public void deleteUsers() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_LOGIN, null, null);
        db.close();
    }

    /**
     * Delete Selected data
     * */
    public boolean deleteAlamat(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns true when at least one row had the given _id and was removed, and false when
        // none matched.
        return   db.delete(TABLE_ALAMAT, KEY_ID + "=" + id, null) > 0;
    }


}
