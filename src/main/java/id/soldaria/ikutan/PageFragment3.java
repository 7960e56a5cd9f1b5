/*
 * Bills page: posts to URL_BILL and maps each row's fourteen string fields into a Tagihan for
 * TagihanListAdapter.
 */
package id.soldaria.ikutan;

import android.widget.BaseAdapter;

import id.soldaria.ikutan.adapter.TagihanListAdapter;
import id.soldaria.ikutan.app.AppConfig;
import id.soldaria.ikutan.model.Tagihan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tagihan: the user's bills.
 */
public class PageFragment3 extends PageFragment<Tagihan> {

    @Override
    protected String url() {
        return AppConfig.URL_BILL;
    }

    @Override
    protected BaseAdapter makeAdapter() {
        // The adapter gets the shared items list that load refills.
        return new TagihanListAdapter(getActivity(), items);
    }

    @Override
    protected Tagihan parse(JSONObject obj) throws JSONException {
        // Every field is required: a missing key throws JSONException, and PageFragment.load keeps
        // only the rows before it.
        return new Tagihan(obj.getString("kode"), obj.getString("penerima"), obj.getString("telp"),
                obj.getString("alamat"), obj.getString("kecamatan"), obj.getString("pengirim"),
                obj.getString("service"), obj.getString("ongkir"), obj.getString("jumlah"), obj.getString("berat"),
                obj.getString("harga"), obj.getString("status"), obj.getString("tagihan"), obj.getString("waktu"));
    }
}
