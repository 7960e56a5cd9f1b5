/*
 * Resi page: posts to URL_RESI and keeps only the time and receipt number of each row as a Resi
 * for ResiListAdapter.
 */
package id.soldaria.ikutan;

import android.widget.BaseAdapter;

import id.soldaria.ikutan.adapter.ResiListAdapter;
import id.soldaria.ikutan.app.AppConfig;
import id.soldaria.ikutan.model.Resi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resi: the first page of the user's shipping receipts.
 */
public class PageFragment4 extends PageFragment<Resi> {

    @Override
    protected String url() {
        return AppConfig.URL_RESI;
    }

    @Override
    protected BaseAdapter makeAdapter() {
        return new ResiListAdapter(getActivity(), items);
    }

    @Override
    protected Resi parse(JSONObject obj) throws JSONException {
        // Argument order is waktu first, then resi.
        return new Resi(obj.getString("waktu"), obj.getString("resi"));
    }
}
