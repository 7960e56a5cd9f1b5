/*
 * Products page: posts to URL_PRODUCTS and turns each row into a Product for ProductListAdapter.
 */
package id.soldaria.ikutan;

import android.widget.BaseAdapter;

import id.soldaria.ikutan.adapter.ProductListAdapter;
import id.soldaria.ikutan.app.AppConfig;
import id.soldaria.ikutan.model.Product;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Products: the shop's first page of products.
 */
public class PageFragment1 extends PageFragment<Product> {

    @Override
    protected String url() {
        return AppConfig.URL_PRODUCTS;
    }

    @Override
    protected BaseAdapter makeAdapter() {
        return new ProductListAdapter(getActivity(), items);
    }

    @Override
    protected Product parse(JSONObject obj) throws JSONException {
        // Product rows have no second code or variant, so those constructor slots get empty
        // strings; kodereg fills the first code slot and waktu the last.
        return new Product(obj.getString("kodereg"), "", obj.getString("gambar"), obj.getString("namabarang"),
                obj.getString("harga"), obj.getString("stock"), obj.getString("berat"), obj.getString("status"),
                "", obj.getString("waktu"));
    }
}
