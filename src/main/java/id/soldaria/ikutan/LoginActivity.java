/*
 * Checks locally that both fields are filled, then posts them with the tag login through
 * AppController's shared Volley queue. On success the reply's user is written with
 * SQLiteHandler.addUser, the session is marked logged in, and the activity replaces itself with
 * MainActivity; otherwise the server's error_msg is toasted. A progress dialog covers the request
 * and is dismissed on reply, on error and on destroy.
 */
package id.soldaria.ikutan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import id.soldaria.ikutan.app.AppConfig;
import id.soldaria.ikutan.app.AppController;
import id.soldaria.ikutan.helper.SQLiteHandler;
import id.soldaria.ikutan.helper.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the reseller in with email and password, stores the user the shop answers with, and opens
 * MainActivity.
 */
public class LoginActivity extends Activity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Non-null from checkLogin until hidePDialog, which nulls it so repeated dismissals do
     * nothing.
     */
    private ProgressDialog pDialog;
    private SQLiteHandler db;
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());
        final EditText inputEmail = (EditText) findViewById(R.id.email);
        final EditText inputPassword = (EditText) findViewById(R.id.password);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String email = inputEmail.getText().toString();
                String password = inputPassword.getText().toString();
                // Email is checked first, so with both fields empty only the email field gets
                // focus and an error; isEmpty does not trim, so spaces count as filled.
                if (email.isEmpty()) {
                    inputEmail.requestFocus();
                    inputEmail.setError("Mohon Email dilengkapi terlebih dahulu !");
                } else if (password.isEmpty()) {
                    inputPassword.requestFocus();
                    inputPassword.setError("Mohon Password dilengkapi terlebih dahulu !");
                } else {
                    checkLogin(email, password);
                }
            }
        });
    }

    private void checkLogin(final String email, final String password) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Logging in ...");
        pDialog.show();

        // Volley delivers both callbacks on the main thread, so they may touch views and start
        // activities.
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Login Response: " + response);
                hidePDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The reply must be a JSON object whose boolean error is false; uid sits at
                    // the top level and the other nine fields in the nested user object. A missing
                    // key throws JSONException, which is only printed, leaving the user on this
                    // screen with no message.
                    if (!jObj.getBoolean("error")) {
                        JSONObject user = jObj.getJSONObject("user");
                        db.addUser(jObj.getString("uid"), user.getString("username"), user.getString("email"),
                                user.getString("name"), user.getString("telp"), user.getString("pinbb"),
                                user.getString("osid"), user.getString("osname"), user.getString("created_at"),
                                user.getString("updated_at"));
                        // Set after addUser, so MainActivity's isLoggedIn check passes when it
                        // starts.
                        session.setLogin(true);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing removes the login screen from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.getMessage());
                // Only timeouts and lost connections get a toast; other errors, such as server
                // error statuses, are logged and just close the dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(),
                            "Maaf, waktu koneski habis! silahkan restart kembali Applikasi", Toast.LENGTH_LONG).show();
                }
                hidePDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "login");
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing so its window is not leaked; a later reply then finds
        // pDialog null.
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
