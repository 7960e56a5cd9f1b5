/*
 * The public constructor fixes checkout_list, while the protected one lets a subclass bind a
 * different layout with the same view ids. getView inflates a row only when none is recycled, then
 * fills its views from the Product, loading the picture through the shared image loader.
 */
package id.soldaria.ikutan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import id.soldaria.ikutan.R;
import id.soldaria.ikutan.app.AppConfig;
import id.soldaria.ikutan.app.AppController;
import id.soldaria.ikutan.model.Product;

import java.util.List;

/**
 * Binds each checkout item to a checkout_list row: picture, name, variant, price, quantity,
 * weight, status and time.
 */
public class CheckoutListAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<Product> productItems;
	/**
	 * Must contain the thumbnail, namabarang, variasi, harga, stock and berat views; status and
	 * waktu may be missing together.
	 */
	private int layout;
	/**
	 * The application's shared loader, so all adapters use one bitmap cache.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	public CheckoutListAdapter(Activity activity, List<Product> productItems) {
		this(activity, productItems, R.layout.checkout_list);
	}

	protected CheckoutListAdapter(Activity activity, List<Product> productItems, int layout) {
		this.activity = activity;
		this.productItems = productItems;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return productItems.size();
	}

	@Override
	public Object getItem(int location) {
		return productItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row keeps its old values until the sets below overwrite them.
		if (convertView == null)
			convertView = inflater.inflate(layout, null);

		NetworkImageView thumbNail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
		TextView nama = (TextView) convertView.findViewById(R.id.namabarang);
		TextView variasi = (TextView) convertView.findViewById(R.id.variasi);
		TextView harga = (TextView) convertView.findViewById(R.id.harga);
		TextView stock = (TextView) convertView.findViewById(R.id.stock);
		TextView berat = (TextView) convertView.findViewById(R.id.berat);
		TextView status = (TextView) convertView.findViewById(R.id.status);
		TextView waktu = (TextView) convertView.findViewById(R.id.waktu);

		Product m = productItems.get(position);

		// Only spaces are escaped: a picture named kaos biru.jpg is requested as kaos%20biru.jpg
		// under URL_PICTURE.
		thumbNail.setImageUrl(AppConfig.URL_PICTURE + m.getThumbnailUrl().replace(" ", "%20"), imageLoader);
		thumbNail.setDefaultImageResId(R.drawable.image_loading);
		// Default and error images are the same, so a failed download keeps showing the loading
		// image.
		thumbNail.setErrorImageResId(R.drawable.image_loading);
		nama.setText(m.getNama());
		variasi.setText(m.getVariasi());
		// Prices are in thousands: a harga of 75 shows as Rp 75.000.
		harga.setText("Rp " + m.getHarga() + ".000");
		stock.setText(m.getStock() + " pcs");
		berat.setText(m.getBerat() + " gram");
		// confirm rows have no status or time
		if (status != null) {
			status.setText(m.getStatus());
			// waktu is set under the check on status, so a layout with status must also have
			// waktu.
			waktu.setText(m.getWaktu());
		}

		return convertView;
	}
}
