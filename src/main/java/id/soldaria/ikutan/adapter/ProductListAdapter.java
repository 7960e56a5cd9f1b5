/*
 * Binds each Product to a catalogue row with its thumbnail, name, price, time, code and weight,
 * and for three known statuses the status text and stock. Tapping anywhere on the row opens
 * ProductDetail with the product's code, full picture URL, name, price, status and weight. The
 * adapter keeps the list it was given and reads from it on every call.
 */
package id.soldaria.ikutan.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import id.soldaria.ikutan.ProductDetail;
import id.soldaria.ikutan.R;
import id.soldaria.ikutan.app.AppConfig;
import id.soldaria.ikutan.app.AppController;
import id.soldaria.ikutan.helper.SQLiteHandler;
import id.soldaria.ikutan.model.Product;

import java.util.HashMap;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {
	
	private SQLiteHandler db;
	private Activity activity;
	private LayoutInflater inflater;
	private ClipboardManager myClipboard;
	private ClipData myClip;
	private List<Product> productItems;
	/**
	 * Fetched when the adapter is created; getView fetches it again only if it is still null.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	
	public ProductListAdapter(Activity activity, List<Product> productItems) {
		this.activity = activity;
		this.productItems = productItems;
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

		// The inflater is created once. A recycled convertView keeps whatever the previous product
		// set, and each setter below overwrites it.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.product_list, null);

		if (imageLoader == null)
			imageLoader = AppController.getInstance().getImageLoader();

		NetworkImageView thumbNail = (NetworkImageView) convertView
				.findViewById(R.id.thumbnail);
		TextView nama = (TextView) convertView.findViewById(R.id.namabarang);
		TextView harga = (TextView) convertView.findViewById(R.id.harga);
		TextView stock = (TextView) convertView.findViewById(R.id.stock);
		TextView status = (TextView) convertView.findViewById(R.id.status);
		TextView waktu = (TextView) convertView.findViewById(R.id.waktu);
		TextView kode = (TextView) convertView.findViewById(R.id.kode);
		TextView berat = (TextView) convertView.findViewById(R.id.berat);
		TextView txtStock = (TextView) convertView.findViewById(R.id.txtStock);
		TextView pcsStock = (TextView) convertView.findViewById(R.id.pcsStock);
		myClipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);

		db = new SQLiteHandler(activity.getApplicationContext());
		HashMap<String, String> user = db.getUserDetails();
		final String osName = user.get("osname");

		final Product m = productItems.get(position);

		// Spaces become %20 first; the full picture URL is what the detail screen receives.
		String imageUrl = m.getThumbnailUrl().replace(" ", "%20");
		final String pictUrl = AppConfig.URL_PICTURE + imageUrl;
		
		// A path "ABC123/red bag.jpg" gives suppcode "ABC123" and fileName "red%20bag.jpg" (index
		// 6 is skipped), so the URL ends in "ABC123/thumbs/thumb_red%20bag.jpg". A non-empty path
		// shorter than seven characters makes substring throw. An empty path sets no image URL
		// here.
		if (m.getThumbnailUrl().length()>0){
		// thumbnails live under "<supplier code>/thumbs/thumb_<file>"
		String suppcode = imageUrl.substring(0,6);
		String fileName  = imageUrl.substring(7);
		String thumbUrl = AppConfig.URL_PICTURE + suppcode + "/thumbs/thumb_" + fileName;
		thumbNail.setImageUrl(thumbUrl, imageLoader);
		thumbNail.setDefaultImageResId(R.drawable.image_loading);
		thumbNail.setErrorImageResId(R.drawable.image_loading);
		}
		

		
		// nama
		nama.setText(m.getNama());

		// harga
		harga.setText(m.getHarga());

		// stock
		String intStock = m.getStock().replace("null", "0");
        
        // status
  		 if ("Ready".equals(m.getStatus())){
  	    	// "Ready" and "PO" differ only in colour: both show the status text and the stock with
  	    	// its two labels.
  	    	status.setTextColor(Color.parseColor("#02C74D"));
  	    	status.setText(m.getStatus());
    	    stock.setText(intStock);
    	    txtStock.setVisibility(View.VISIBLE);
    	    pcsStock.setVisibility(View.VISIBLE);
    	    stock.setVisibility(View.VISIBLE);
  	    }
  		 
  		 if ("PO".equals(m.getStatus())){
      		status.setTextColor(Color.parseColor("#A80515"));
      		status.setText(m.getStatus());
      		stock.setText(intStock);
      	    txtStock.setVisibility(View.VISIBLE);
      	    pcsStock.setVisibility(View.VISIBLE);
      	    stock.setVisibility(View.VISIBLE);
  	    }
      
        if ("Menunggu Konfirmasi".equals(m.getStatus())){
	    	// This status is shown shortened to "Konfirmasi" with the stock and its labels hidden.
	    	// Any status other than these three leaves the status text, its colour and the stock
	    	// views as they were.
	    	status.setText("Konfirmasi");
        	status.setTextColor(Color.parseColor("#000000"));
        	txtStock.setVisibility(View.GONE);
	 	    pcsStock.setVisibility(View.GONE);
        	stock.setVisibility(View.GONE);
        }
		
		//waktu
		
		waktu.setText(m.getWaktu());
		
		// kode
        
        kode.setText(m.getKode());
        
		// berat
        
		berat.setText(m.getBerat());
		
		// The whole row is clickable, and each bind replaces the listener; the "kode" extra here
		// is getKode.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(activity,
						ProductDetail.class);
				intent.putExtra("kode", m.getKode());
				intent.putExtra("thumb", pictUrl);
				intent.putExtra("nama", m.getNama());
				intent.putExtra("harga", m.getHarga());
				intent.putExtra("status", m.getStatus());
				intent.putExtra("berat", m.getBerat());
				activity.startActivity(intent);
			}
		});
		
		return convertView;
	}
}
