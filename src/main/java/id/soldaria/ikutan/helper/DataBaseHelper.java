/*
 * Creates one table at onCreate and fills it from the raw resource in the same call, so the rows
 * appear the first time the database file is opened; onUpgrade drops and rebuilds it, and read
 * runs a substring search, opening and closing the database on each call.
 */
package id.soldaria.ikutan.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.soldaria.ikutan.R;
import id.soldaria.ikutan.model.MyObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own list of districts (kecamatan), loaded from res/raw/kecamatan.txt, one name a
 * line, when the database is first created.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "kecamatan";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_KECAMATAN = "kecamatan";
    private static final String KEY_NAMA = "nama";

    private final Context context;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint, so duplicate lines become duplicate rows.
        db.execSQL("CREATE TABLE " + TABLE_KECAMATAN + "(" + KEY_NAMA + " TEXT)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.kecamatan), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                ContentValues values = new ContentValues();
                // Lines are trimmed but never skipped, so a blank line inserts an empty name,
                // which only an empty search term returns.
                values.put(KEY_NAMA, line.trim());
                db.insert(TABLE_KECAMATAN, null, values);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DATABASE_VERSION is raised; the rebuild rereads the whole file.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_KECAMATAN);
        onCreate(db);
    }

    /**
     * The districts whose name contains searchTerm, in alphabetical order.
     */
    public List<MyObject> read(String searchTerm) {
        List<MyObject> recordsList = new ArrayList<MyObject>();
        SQLiteDatabase db = getReadableDatabase();
        // The term is bound, not spliced into the SQL, but % and _ in it still act as wildcards;
        // SQLite's LIKE ignores ASCII case, so teb finds Tebet.
        Cursor cursor = db.rawQuery("SELECT " + KEY_NAMA + " FROM " + TABLE_KECAMATAN + " WHERE " + KEY_NAMA
                + " LIKE ? ORDER BY " + KEY_NAMA, new String[]{"%" + searchTerm + "%"});
        while (cursor.moveToNext()) {
            recordsList.add(new MyObject(cursor.getString(0)));
        }
        cursor.close();
        db.close();
        return recordsList;
    }
}
