/*
 * Binds each Product to an order row showing its thumbnail, name, price, stock, status, variant,
 * time and codes, plus a quantity field prefilled from the stock. The status string sets the
 * status colour, decides which action controls are visible and gives the action button its label.
 * Tapping the thumbnail opens ProductDetail. Tapping the action button posts the row's status,
 * code and typed quantity with the stored user's details to the checkout URL, and on success makes
 * PageFragment2 reload its list. The progress dialog and SQLiteHandler fields are shared by all
 * rows and replaced on every getView call.
 */
package id.soldaria.ikutan.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;

import id.soldaria.ikutan.PageFragment2;
import id.soldaria.ikutan.ProductDetail;
import id.soldaria.ikutan.R;
import id.soldaria.ikutan.app.AppConfig;
import id.soldaria.ikutan.app.AppController;
import id.soldaria.ikutan.helper.SQLiteHandler;
import id.soldaria.ikutan.model.Product;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter {

	private SQLiteHandler db;
	private Activity activity;
	private LayoutInflater inflater;
	private List<Product> productItems;
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	/**
	 * Holds the dialog created by the most recent getView call; showDialog and hideDialog act on
	 * whichever dialog this field holds at the moment they run.
	 */
	private ProgressDialog pDialog;

	public OrderListAdapter(Activity activity, List<Product> productItems) {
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
		// The id is the row position itself, not anything taken from the Product.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is fetched on the first call and kept. A recycled convertView is reused as
		// it is, so each value set below overwrites what the previously bound product left in that
		// view.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.order_list, null);

		if (imageLoader == null)
			imageLoader = AppController.getInstance().getImageLoader();

		NetworkImageView thumbNail = (NetworkImageView) convertView
				.findViewById(R.id.thumbnail);
		TextView nama = (TextView) convertView.findViewById(R.id.namabarang);
		TextView harga = (TextView) convertView.findViewById(R.id.harga);
		TextView stock = (TextView) convertView.findViewById(R.id.stock);
		TextView status = (TextView) convertView.findViewById(R.id.status);
		TextView variasi = (TextView) convertView.findViewById(R.id.variasi);
		TextView waktu = (TextView) convertView.findViewById(R.id.waktu);
		TextView kode = (TextView) convertView.findViewById(R.id.kode);
		TextView kodePro = (TextView) convertView.findViewById(R.id.kodePro);
		TextView pindahkan = (TextView) convertView.findViewById(R.id.pindahkan);
		TextView ke = (TextView) convertView.findViewById(R.id.ke);
		TextView proses = (TextView) convertView.findViewById(R.id.proses);
		final EditText jumlahOrder = (EditText) convertView.findViewById(R.id.jumlahOrder);

        pDialog = new ProgressDialog(activity);
        pDialog.setCancelable(false);
        
		db = new SQLiteHandler(activity.getApplicationContext());

		final Product m = productItems.get(position);

		// Spaces become %20 before the path goes into any URL; the full picture URL is kept for
		// the detail screen opened from the thumbnail.
		String imageUrl = m.getThumbnailUrl().replace(" ", "%20");
		final String pictUrl = AppConfig.URL_PICTURE + imageUrl;
		
		if (m.getThumbnailUrl().length()>0){
		// thumbnails live under "<supplier code>/thumbs/thumb_<file>"
		String suppcode = imageUrl.substring(0,6);
		// Index 6 is skipped as the separator: a path "ABC123/red bag.jpg" gives "ABC123" and
		// "red%20bag.jpg", so thumbUrl ends in "ABC123/thumbs/thumb_red%20bag.jpg". A non-empty
		// path shorter than seven characters makes substring throw
		// StringIndexOutOfBoundsException.
		String fileName  = imageUrl.substring(7);
		String thumbUrl = AppConfig.URL_PICTURE + suppcode + "/thumbs/thumb_" + fileName;
		thumbNail.setImageUrl(thumbUrl, imageLoader);
		thumbNail.setDefaultImageResId(R.drawable.image_loading);
		thumbNail.setErrorImageResId(R.drawable.image_loading);
		} else {
		// An empty path loads the default image URL; the loading and error placeholders are not
		// set on this branch.
		thumbNail.setImageUrl(AppConfig.URL_DEFAULTIMG, imageLoader);
		}

		// nama
		nama.setText(m.getNama());

		// harga
		harga.setText(m.getHarga());

		// stock
		String intStock = m.getStock().replace("null", "0");
        // Every "null" substring in the stock text becomes "0", so a missing stock shows as 0, and
        // the same text prefills the quantity field further down.
        stock.setText(intStock);
        
        // status
        
         status.setText(m.getStatus());
  		 // Each status is tested by its own exact, case-sensitive comparison. A status other than
  		 // these five changes neither the colour nor the visibility of the action controls. Only
  		 // "Ready" shows the quantity field and the move controls; "Sold Out" and "Menunggu
  		 // Konfirmasi" show just the button.
  		 if ("Ready".equals(m.getStatus())){
  	    	status.setTextColor(Color.parseColor("#02C74D"));
  	    		jumlahOrder.setVisibility(View.VISIBLE);
  	    		ke.setVisibility(View.VISIBLE);
  	    		pindahkan.setVisibility(View.VISIBLE);
  	    		proses.setVisibility(View.VISIBLE);
				proses.setText("Proses");
  	    }
         
        if ("PO".equals(m.getStatus())){
        	status.setTextColor(Color.parseColor("#A80515"));
	    		jumlahOrder.setVisibility(View.GONE);
	    		ke.setVisibility(View.GONE);
	    		pindahkan.setVisibility(View.GONE);
	    		proses.setVisibility(View.GONE);
        }
        
        if ("Sold Out".equals(m.getStatus())){
        	status.setTextColor(Color.parseColor("#A80515"));
	    		jumlahOrder.setVisibility(View.GONE);
	    		ke.setVisibility(View.GONE);
	    		pindahkan.setVisibility(View.GONE);
	    		proses.setVisibility(View.VISIBLE);
				proses.setText("Hapus");
        }
        
        if ("Menunggu Konfirmasi".equals(m.getStatus())){
        	status.setTextColor(Color.parseColor("#000000"));
	    		jumlahOrder.setVisibility(View.GONE);
	    		ke.setVisibility(View.GONE);
	    		pindahkan.setVisibility(View.GONE);
	    		proses.setVisibility(View.VISIBLE);
				proses.setText("Batal");
        }
        
        if ("Dalam Proses".equals(m.getStatus())){
        	status.setTextColor(Color.parseColor("#D6C804"));
	    		jumlahOrder.setVisibility(View.GONE);
	    		ke.setVisibility(View.GONE);
	    		pindahkan.setVisibility(View.GONE);
	    		proses.setVisibility(View.GONE);
        }
        
        // variasi
        
		variasi.setText(m.getVariasi());
		
		//waktu
		
		waktu.setText(m.getWaktu());
		
		// kode
        
        kode.setText(m.getKode());
        
		// kodepro
        
		kodePro.setText(m.getKodePro());
		
        // jumlah
        
        jumlahOrder.setText(intStock);   
            
		// Highlights the field's direct parent light blue while the quantity field has focus and
		// white when focus leaves; each bind replaces the previous listener.
		jumlahOrder
		.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(
					View v, boolean gainFocus) {
				View cartItem = (View) v
						.getParent();
				if (gainFocus) {
					cartItem.setBackgroundColor(Color.rgb(127, 215, 253));
				} else {
					cartItem.setBackgroundColor(Color.WHITE);
				}
			}
		});

		// The "kode" extra carries getKodePro, not the code shown in the kode view, and "thumb" is
		// the full picture URL rather than the thumbnail.
		thumbNail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(activity,
						ProductDetail.class);
				intent.putExtra("kode", m.getKodePro());
				intent.putExtra("thumb", pictUrl);
				intent.putExtra("nama", m.getNama());
				intent.putExtra("harga", m.getHarga());
				intent.putExtra("berat", m.getBerat());
				intent.putExtra("status", m.getStatus());
				activity.startActivity(intent);
			}
		});
		

        // Proses
    	proses.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tag used to cancel the request
		        String tag_string_req = "req_checkout";

		        // The dialog cannot be cancelled by the user and stays up until one of the two
		        // callbacks below hides it.
		        pDialog.setMessage("Memproses...");
		        showDialog();

		        StringRequest strReq = new StringRequest(Request.Method.POST,
		                AppConfig.URL_CHECKOUT, new Response.Listener<String>() {

		            @Override
		            public void onResponse(String response) {
		                hideDialog();

		                try {
		                    // A body that is not JSON, or that lacks "error" (or "error_msg" on
		                    // failure), throws JSONException, which is only logged; the dialog is
		                    // already hidden by then.
		                    JSONObject jObj = new JSONObject(response);
		                    boolean error = jObj.getBoolean("error");

		                    // Check for error node in json
		                    if (!error) {

		                    	// Detaching the adapter clears the list before the static
		                    	// refreshList reloads it, so this adapter is no longer attached
		                    	// afterwards.
		                    	PageFragment2.listView.setAdapter(null);
		                    	PageFragment2.refreshList();

		                    } else {
		                        // Get the error message
		                        String errorMsg = jObj.getString("error_msg");
		                        Toast.makeText(activity.getApplicationContext(),
		                                errorMsg, Toast.LENGTH_LONG).show();
		                    }
		                } catch (JSONException e) {
		                    // JSON error
		                    e.printStackTrace();
		                }
		            }
		        }, new Response.ErrorListener() {

		            @Override
		            public void onErrorResponse(VolleyError error) {
						// Only timeouts and missing connections produce a message; any other
						// Volley error just closes the dialog.
						if(error instanceof TimeoutError || error instanceof NoConnectionError){
							Toast.makeText(activity.getApplicationContext(),
									"Maaf, waktu koneski habis! silahkan restart kembali Applikasi", Toast.LENGTH_LONG).show();

						}
		                hideDialog();
		            }
		        }) {
		        	// These fields are set when the request object is built on the click, using
		        	// whichever SQLiteHandler the db field holds then; the stored "osid" is sent
		        	// as suppcode.
		        	HashMap<String, String> user = db.getUserDetails();
		        	final String suppcode = user.get("osid");
		        	final String username = user.get("username");

		            @Override
						protected Map<String, String> getParams() {
		            		Map<String, String> params = new HashMap<String, String>();
							// The row's status, not the button label, is sent as "tag".
							params.put("tag", m.getStatus());
							params.put("suppcode", suppcode);
							params.put("kode", m.getKode());
							params.put("jumlah", jumlahOrder.getText().toString());
							params.put("username", username);
		                    return params;
		                }
		            };
		            // Adding request to request queue
		            AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
		    }
		});

		
		return convertView;
}
	

    /**
     * The checks keep a dialog that is already showing from being shown again, and keep dismiss
     * from running on one that is not showing.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
