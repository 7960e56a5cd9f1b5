/*
 * A subclass supplies three things, the URL, an adapter over items, and a parser for one JSON
 * object, and this class does the rest. onCreateView inflates the ListView, builds the adapter,
 * then calls load, which posts the user's ids and, on reply, refills items and sets the adapter on
 * the list. Errors are logged, with a toast only for timeouts and lost connections.
 */
package id.soldaria.ikutan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import id.soldaria.ikutan.app.AppController;
import id.soldaria.ikutan.helper.SQLiteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of MainActivity: a list filled from the JSON array that its URL answers to the stored
 * user's osid as suppcode and uid.
 */
public abstract class PageFragment<T> extends Fragment {

    private static final String TAG = PageFragment.class.getSimpleName();
    /**
     * makeAdapter is handed this very list, so load refills it in place with clear and add instead
     * of assigning a new one.
     */
    protected List<T> items = new ArrayList<T>();
    protected ListView list;
    private BaseAdapter adapter;

    protected abstract String url();

    protected abstract BaseAdapter makeAdapter();

    protected abstract T parse(JSONObject obj) throws JSONException;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (ListView) inflater.inflate(R.layout.page_list, container, false);
        adapter = makeAdapter();
        // The adapter must exist before the reply arrives; until then the list shows nothing,
        // since this class sets the adapter only in the reply handler.
        load();
        return list;
    }

    void load() {
        HashMap<String, String> user = new SQLiteHandler(getActivity().getApplicationContext()).getUserDetails();
        final String suppcode = user.get("osid");
        final String uid = user.get("uid");
        StringRequest strReq = new StringRequest(Request.Method.POST, url(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a reply that is not a JSON array leaves the list
                // empty, and a bad row at index 3 keeps rows 0 to 2 only.
                items.clear();
                try {
                    JSONArray rows = new JSONArray(response);
                    for (int i = 0; i < rows.length(); i++) {
                        items.add(parse(rows.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // also puts back the adapter that Your Order takes away before a reload
                list.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(AppController.getInstance(),
                            "Maaf, waktu koneski habis! silahkan restart kembali Applikasi", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("suppcode", suppcode);
                params.put("uid", uid);
                return params;
            }
        };
        // All pages tag their requests with this one class name.
        AppController.getInstance().addToRequestQueue(strReq, TAG);
    }
}
