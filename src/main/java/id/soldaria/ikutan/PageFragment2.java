/*
 * Your Order page that also exposes itself statically: each onCreateView records its list and
 * instance, so refreshList can rerun load from outside, and rows carry all ten order fields.
 */
package id.soldaria.ikutan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import id.soldaria.ikutan.adapter.OrderListAdapter;
import id.soldaria.ikutan.app.AppConfig;
import id.soldaria.ikutan.model.Product;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Your Order: the user's order lines. OrderListAdapter reloads it after each action.
 */
public class PageFragment2 extends PageFragment<Product> {

    /**
     * Points at the list of the latest created instance; null before the page is first created.
     */
    public static ListView listView;
    private static PageFragment2 page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView = list;
        page = this;
        return view;
    }

    public static void refreshList() {
        // Uses the latest instance; throws NullPointerException if no instance has created its
        // view yet.
        page.load();
    }

    @Override
    protected String url() {
        return AppConfig.URL_ORDERVIEW;
    }

    @Override
    protected BaseAdapter makeAdapter() {
        return new OrderListAdapter(getActivity(), items);
    }

    @Override
    protected Product parse(JSONObject obj) throws JSONException {
        // kode and kodePro fill the two code slots, unlike PageFragment1, which leaves the second
        // empty.
        return new Product(obj.getString("kode"), obj.getString("kodePro"), obj.getString("gambar"),
                obj.getString("namabarang"), obj.getString("harga"), obj.getString("stock"), obj.getString("berat"),
                obj.getString("status"), obj.getString("variasi"), obj.getString("waktu"));
    }
}
