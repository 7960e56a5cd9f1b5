/*
 * Shows one product's details, passed in the starting intent's extras, with a list of its variants
 * loaded from the server, and lets the user copy the name, save the thumbnail or place an order.
 * onCreate fills the views from the extras, wires three click handlers and posts the variant
 * request through CustomJsonRequest. That request's response fills variantList, which the
 * VariantListAdapter shows between a header and a footer. The order button reads each variant row
 * into a JSON array and passes it to orderProduct, which posts it with the stored user's details
 * and goes back to MainActivity according to the reply. Both requests share pDialog, which
 * hidePDialog closes.
 */
package id.soldaria.ikutan;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import id.soldaria.ikutan.adapter.VariantListAdapter;
import id.soldaria.ikutan.app.AppConfig;
import id.soldaria.ikutan.app.AppController;
import id.soldaria.ikutan.helper.SQLiteHandler;
import id.soldaria.ikutan.model.Variant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the extras kode, thumb, nama, harga, status and berat in its starting intent; kode is
 * read again each time a request is built.
 */
public class ProductDetail extends ActionBarActivity {

	private static final String TAG = ProductDetail.class.getSimpleName();
	/**
	 * Shared by the variant load and the order; orderProduct replaces it, and hidePDialog
	 * dismisses it and sets it to null.
	 */
	private ProgressDialog pDialog;
	private ListView listView;
	private VariantListAdapter adapter;
	/**
	 * Backs the adapter and is filled only by the variant response, so the list stays empty until
	 * that response arrives.
	 */
	private List<Variant> variantList = new ArrayList<Variant>();
	private TextView txtNama, txtKode, txtHarga, txtStatus, txtCopy, txtBerat;
	private ClipData myClip;
	private ClipboardManager myClipboard;

    private Button btnSave,btnOrder;
    /**
     * Local store read for the logged-in user's osname, uid, username and osid.
     */
    private SQLiteHandler db;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail);
        
        //Admob
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
        
      //Progress
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();

		db = new SQLiteHandler(getApplicationContext());
        listView = (ListView) findViewById(R.id.listview);
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.product_header, listView,false);
        ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.product_footer, listView,false);
        // Header and footer are added before setAdapter, which older platform versions require.
        // With them in place, listView.getAdapter() returns a wrapper whose count includes both
        // extra rows.
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer, null, false);
        adapter = new VariantListAdapter(this, variantList);
        listView.setAdapter(adapter); 
        final NetworkImageView thumbNail = (NetworkImageView) findViewById(R.id.thumbnail);
        txtKode = (TextView) findViewById (R.id.kode);
        txtNama = (TextView) findViewById (R.id.namabarang);
        txtHarga = (TextView) findViewById(R.id.harga);
        txtBerat = (TextView) findViewById(R.id.berat);
        txtStatus = (TextView) findViewById(R.id.status);
        txtCopy = (TextView) findViewById(R.id.copyText);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        
        btnOrder = (Button) findViewById(R.id.btnOrder);
        btnSave = (Button) findViewById(R.id.btnSave);
        
        // Read once here; kode, nama and harga are final because the click handlers use them.
        final String kode = getIntent().getExtras().getString("kode");
        String thumb = getIntent().getExtras().getString("thumb");
        final String nama = getIntent().getExtras().getString("nama");
        final String harga = getIntent().getExtras().getString("harga");
        String status = getIntent().getExtras().getString("status");
        String berat = getIntent().getExtras().getString("berat");
        final ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		// An empty thumb falls back to the default image URL; the loading and error placeholders
		// are set only when a URL was given.
		if (thumb.length() > 0) {
			thumbNail.setImageUrl(thumb, imageLoader);
			thumbNail.setDefaultImageResId(R.drawable.image_loading);
			thumbNail.setErrorImageResId(R.drawable.image_loading);
		} else {
			thumbNail.setImageUrl(AppConfig.URL_DEFAULTIMG, imageLoader);
		}
        txtKode.setText(kode);
        txtNama.setText(nama);
        // Lets the user select the name by hand as well as through the copy button.
        txtNama.setFocusable(true);
        txtNama.setTextIsSelectable(true);
        txtHarga.setText(harga);
        txtStatus.setText(status);
        // Ready and PO each get a fixed colour, and "Menunggu Konfirmasi" is shortened to
        // "Konfirmasi" in black; any other status keeps the colour from the layout.
        if("Ready".equals(status)){
        	txtStatus.setTextColor(Color.parseColor("#02C74D"));
        }
        if("PO".equals(status)){
        	txtStatus.setTextColor(Color.parseColor("#A80515"));
        }		
        if("Menunggu Konfirmasi".equals(status)){
        	txtStatus.setText("Konfirmasi");
        	txtStatus.setTextColor(Color.parseColor("#000000"));
        }
        txtBerat.setText(berat);
        
        txtCopy.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Copies whatever the name view currently shows, under the clip label "Test".
                String text = txtNama.getText().toString();

                myClip = ClipData.newPlainText("Test", text);
                myClipboard.setPrimaryClip(myClip); 

                Toast.makeText(getApplicationContext(), "Nama Product Sudah di Salin",
                        Toast.LENGTH_SHORT).show();
            }
        });
        
        btnOrder.setOnClickListener(new View.OnClickListener(){
        					
		public void onClick(View view) {	
			JSONArray orderArray = new JSONArray();
			// The count covers the header, the variant rows and the footer, so the arrays are
			// indexed by list position and the header and footer slots stay null or zero.
			int varCount = listView.getAdapter().getCount();
			String[] listData = new String[varCount];
			String[] listKet = new String[varCount];
			String[] listKode = new String[varCount];
			String[] listVariasi = new String[varCount];
			int[] listData2 = new int[varCount];
			int sum = 0;
			EditText jumlahOrder, keterangan;
			TextView kodeVariant, variant;
			  for (int i = 0; i < varCount; i++) {

			      // Each row's view comes from the adapter, whether or not it is scrolled into view;
			      // the header and footer have no quantity field.
			      View vg= listView.getAdapter().getView(i, null, listView);
			      JSONObject jsonObject = new JSONObject();
			      if(vg != null && vg.findViewById(R.id.jumlahOrder) != null){
					  jumlahOrder = ((EditText)vg.findViewById(R.id.jumlahOrder));
					  keterangan = ((EditText)vg.findViewById(R.id.keterangan));
					  kodeVariant = ((TextView)vg.findViewById(R.id.kode));
					  variant = ((TextView)vg.findViewById(R.id.variasi));
					  // The raw text is kept for the JSON even when it is not a number.
					  listData[i] = jumlahOrder.getText().toString();
					  listKet[i] = keterangan.getText().toString();
					  listKode[i] = kodeVariant.getText().toString();
					  listVariasi[i] = variant.getText().toString();
						try{
							// Blank or non-numeric quantities fail to parse and add nothing to
							// sum, but the row is still added to orderArray. For example,
							// quantities "2", "" and "3" give sum 5 and three objects, the middle
							// one with jumlah "".
							listData2[i] = Integer.parseInt(jumlahOrder.getText().toString());
							// melakukan perhitungan.
							sum += listData2[i];
						}catch(NumberFormatException nfe){}
						try{    			
							jsonObject.put("kode", listKode[i]);
							jsonObject.put("keterangan", listKet[i]);
							jsonObject.put("jumlah", listData[i]);
							jsonObject.put("variasi", listVariasi[i]);
							orderArray.put(jsonObject);
			            
						} catch (JSONException e) {
							e.printStackTrace();
						}//end try catch json
			      }//End if
			  }//End for
			  // The order is sent only when the parsed quantities add up to at least 1; if every
			  // row is blank, sum is 0 and only a toast is shown.
			  if(sum < 1){
				  Toast.makeText(getApplicationContext(), "Maaf, tidak ada data yg diisi",
	                        Toast.LENGTH_SHORT).show();
			  }else{
				  // Posted as one JSON string, e.g.
				  // [{"kode":…,"keterangan":…,"jumlah":"2","variasi":…}].
				  orderProduct(orderArray.toString()); 
			  }
           
        }//end onClick
        });

        btnSave.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				  // The stored user's osname names the folder under external storage that receives
				  // the image.
				  HashMap<String, String> user = db.getUserDetails();
			        String osname = user.get("osname");
				// Takes whatever bitmap the thumbnail is showing at the moment of the click.
				BitmapDrawable drawable = (BitmapDrawable)thumbNail.getDrawable();
				Bitmap bitmap = drawable.getBitmap();
				File sdCardDirectory = Environment.getExternalStorageDirectory();
				  // have the object build the directory structure, if needed.
			    new File (sdCardDirectory + "/"+osname+"/").mkdirs();
				// The file name is built from the product name, with any "/" made "-", and price. For
				// example, "Kaos" at "50000" becomes "<storage>/<osname>/Kaos @50000.jpg". An existing
				// file with that name is overwritten.
				File image = new File(sdCardDirectory + "/"+osname+"/"+nama.replace('/', '-')+" @"+harga+".jpg");				
				boolean success = false;
		        // menulis data bitmap ke external storage
		        FileOutputStream outStream;
		        try {
		            outStream = new FileOutputStream(image);
		            
		            // Writes JPEG at quality 80; success is set only if the stream is flushed and
		            // closed without an exception.
		            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
		            outStream.flush();
		            outStream.close();
		            success = true;
		        } catch (FileNotFoundException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        // After a successful write the file is passed to the media scanner, whose callback
		        // only logs the path and URI. A failed write shows an error toast.
		        if (success) {
		            Toast.makeText(getApplicationContext(), "Gambar berhasil disimpan",
		                    Toast.LENGTH_SHORT).show();
			            // scan gambar yang sudah tersimpan agar dapat
			            // tampil di gallery
			            MediaScannerConnection.scanFile(ProductDetail.this,
			                    new String[] { image.toString() }, null,
			                    new MediaScannerConnection.OnScanCompletedListener() {
			
			                        public void onScanCompleted(String path, Uri uri) {
			                            Log.i("ExternalStorage", "Scanned " + path + ":");
			                            Log.i("ExternalStorage", "-> uri=" + uri);
			                        }
			                    });
			    } else {
			            Toast.makeText(getApplicationContext(),
		                    "Maaf terjadi kesalahan saat menyimpan gambar "
		                            , Toast.LENGTH_SHORT).show();
			    }
		        
			}		
        });          

        // Set up a request; the response is parsed as a JSON array
        Request<JSONArray> request = new CustomJsonRequest(Request.Method.POST, AppConfig.URL_PRODUCTSVARIANT, null,
        		new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                    	// The dialog is closed before parsing, whatever the result.
                    	hidePDialog();
                    	// Parsing json
                    	if(response.length() > 0){
                            // Each object needs kodereg, variasi and stock; an object missing any
                            // of them is skipped and the rest are kept. Stock is shown in
                            // parentheses, so "12" becomes "(12)".
                            for (int i = 0; i < response.length(); i++) {
                                try {

                                    JSONObject obj = response.getJSONObject(i);

                                    Variant variant = new Variant();
                                    variant.setKode(obj.getString("kodereg"));
                                    variant.setVariasi(obj.getString("variasi"));
                                    variant.setStock("("+obj.getString("stock")+")");
                                    variantList.add(variant);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                    	}else{
                    		// An empty array is taken to mean the product is gone: the user is
                    		// sent to MainActivity and this screen finishes.
                    		Intent intent = new Intent(ProductDetail.this, MainActivity.class);
                			startActivity(intent);
                			finish(); 
                            CharSequence text = "Maaf, Product sudah dihapus oleh Admin";
                            int duration = Toast.LENGTH_LONG;
                            Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                            toast.show();
        				
                    	}
                        // Refreshes the list once, after all variants have been added.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        // Only timeout and no-connection errors show a message; other errors are
                        // only logged.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "Maaf, waktu koneski habis! silahkan restart kembali Applikasi", Toast.LENGTH_LONG).show();
                        }
                        hidePDialog();

                    }
                }) {

                    @Override
                    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                        // Overrides CustomJsonRequest's parsing so the body is read as a JSON
                        // array, the type onResponse expects. The charset comes from the response
                        // headers, and the cache entry from its cache headers.
                        Response resp;
                        try {
                            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            resp = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            resp = Response.error(new ParseError(e));
                        } catch (JSONException je) {
                            resp = Response.error(new ParseError(je));
                        }
                        return resp;
                    }
                };
        // Add the request to the app's shared RequestQueue.
        AppController.getInstance().getRequestQueue().add(request);
	}
	/**
	 * Posts the order array built by btnOrder's handler and, depending on the server's reply,
	 * returns to MainActivity with a message. It opens its own progress dialog in place of
	 * pDialog.
	 */
	private void orderProduct(final String order) {
        Log.e("YOUR_APP_LOG_TAG", order);
		String tag_string_req = "req_order";
		
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Sedang Memesan...");
		pDialog.show();

		StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ORDER,
		new Response.Listener<String>() {
		
		    @Override
		    public void onResponse(String response) {
		        Log.d(TAG, "Order Response: " + response.toString());
		        hidePDialog();
		        
				try {
					JSONObject jObj = new JSONObject(response);
					// Both error and error_msg must be present. A reply that lacks either one, or
					// is not JSON, only prints a stack trace and leaves the user on this screen
					// with the dialog already closed.
					boolean error = jObj.getBoolean("error");
	                String error_msg = jObj.getString("error_msg");
	                // Check for error node in json  
					if (!error && error_msg.equals("Berhasil Memesan !")) {
						Intent intent = new Intent(ProductDetail.this, MainActivity.class);
						startActivity(intent);
						finish();
						CharSequence text = "Order berhasil ! Silahkan cek order anda di menu Your Order";
						int duration = Toast.LENGTH_LONG;
						Toast toast = Toast.makeText(getApplicationContext(), text, duration);
						toast.show();   
					}else if(error && (error_msg.equals("Gagal Memesan !") || error_msg.equals("Maaf, beberapa variant GAGAL diorder! Silahkan cek order Anda & order kembali !"))){
						Intent intent = new Intent(ProductDetail.this, MainActivity.class);
						startActivity(intent);
						finish(); 
						Toast.makeText(getApplicationContext(), error_msg,
		                        Toast.LENGTH_LONG).show();
					}else {
						// Any other reply, including error false with a different message, opens
						// MainActivity with the "banned" extra.
						Intent intent = new Intent(ProductDetail.this, MainActivity.class);
						intent.putExtra("banned","banned");
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


		    }
		},
		new Response.ErrorListener() {
		
		    @Override
		    public void onErrorResponse(VolleyError error) {
		        Log.e(TAG, "Order Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Maaf, waktu koneski habis! silahkan restart kembali Applikasi", Toast.LENGTH_LONG).show();
                }
		        hidePDialog();
		    }
		}) {

	            // Instance fields of the anonymous request, read from the database once when the
	            // request is created and before getParams runs.
	            HashMap<String, String> user = db.getUserDetails();
	            final String uid = user.get("uid");
	            final String username = user.get("username");
	            final String suppcode = user.get("osid");
		
		        @Override
		        protected Map<String, String> getParams() {
		            // Posting parameters to order url
		            Map<String, String> params = new HashMap<String, String>();
		            params.put("tag", "order");
		            params.put("uid", uid);
		            params.put("username", username);
		            params.put("suppcode", suppcode);
		            // kode is read again from the starting intent rather than passed in.
		            params.put("kode", getIntent().getExtras().getString("kode"));
		            params.put("order", order);

		            return params;
		        }
		    };
		// Each try waits 500000 ms, with Volley's default retry count and backoff multiplier.
		strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
		        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
		        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No items are handled here; every selection goes to the default handling.
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing so it is not left open after the activity is destroyed.
        hidePDialog();
    }
    /**
     * Can be called more than once: after the first call pDialog is null and later calls do
     * nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
	/**
	 * Volley POST request whose form fields are the stored user's osid as suppcode and the
	 * intent's kode as kodeproduct. Because it uses raw types, the listener receives whatever
	 * parseNetworkResponse produced.
	 */
	public class CustomJsonRequest extends Request {
	    private Response.Listener listener;
	    Map<String, String> params;

	    /**
	     * The params argument is not stored; the body fields are built here from the database and
	     * the intent, so the activity's db must already be set.
	     */
	    public CustomJsonRequest(int requestMethod, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
	        super(requestMethod, url, errorListener);
	        final HashMap<String, String> user = db.getUserDetails();
	        final String suppcode = user.get("osid");	
	        final String kode = getIntent().getExtras().getString("kode");
	        Map<String, String>  params1 = new HashMap<String, String>();
	        params1.put("suppcode", suppcode);
	        params1.put("kodeproduct", kode);
	        this.params=params1;
	        listener = responseListener;
	    }

	    @Override
	    protected void deliverResponse(Object response) {
	        // Hands the parsed result to the listener unchanged, so the listener's type must match
	        // what parseNetworkResponse returns.
	        listener.onResponse(response);
	    }

	    @Override
	    public Map<String, String> getParams() throws AuthFailureError {
	        // Volley form-encodes these as the POST body.
	        return params;  
	    }

	    @Override
	    protected Response parseNetworkResponse(NetworkResponse response) {
	        Response resp;
	        try {
	            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
	            // Parses the body as a single JSON object; a subclass that expects an array, like
	            // the one in onCreate, must override this.
	            resp = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
	        } catch (UnsupportedEncodingException e) {
	            resp = Response.error(new ParseError(e));
	        } catch (JSONException je) {
	            resp = Response.error(new ParseError(je));
	        }
	        return resp;
	    }
	}
}
