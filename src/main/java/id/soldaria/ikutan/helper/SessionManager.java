/*
 * Records whether a user is logged in as one boolean in a private SharedPreferences file. setLogin
 * writes the value and isLoggedIn reads it.
 */
package id.soldaria.ikutan.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {
    private static String TAG = SessionManager.class.getSimpleName();

    // Shared Preferences
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Sharedpref file name
    private static final String PREF_NAME = "IkutanLogin";
    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and reused by every later setLogin call.
        editor = pref.edit();
    }

    public void setLogin(boolean isLoggedIn) {
        // putBoolean only stages the value. The commit that follows writes it synchronously before
        // setLogin returns.
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);

        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public boolean isLoggedIn(){
        // Returns false when setLogin has never been called on this preferences file.
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }

}
