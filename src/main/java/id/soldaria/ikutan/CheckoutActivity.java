/*
 * Drives a checkout screen. On start it loads the current user's checkout items from the server,
 * lists them and shows the total pieces, weight and price, while the user fills in recipient and
 * shipping details. Choosing a saved address, or picking a kecamatan suggestion, starts a rate
 * lookup whose answer fills the courier service spinner. The next button validates the form, then
 * asks the server for the shipping cost before opening ConfirmPage; the cancel button asks the
 * server to return all items and goes back to MainActivity. The initial load and all three tasks
 * share the single pDialog field: each task creates a new dialog, and hidePDialog dismisses and
 * clears it.
 */
package id.soldaria.ikutan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import id.soldaria.ikutan.adapter.CheckoutListAdapter;
import id.soldaria.ikutan.app.AppConfig;
import id.soldaria.ikutan.app.AppController;
import id.soldaria.ikutan.helper.DataBaseHelper;
import id.soldaria.ikutan.helper.SQLiteHandler;
import id.soldaria.ikutan.model.MyObject;
import id.soldaria.ikutan.model.Product;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends ActionBarActivity{
	private Toolbar toolbar;
	private ProgressDialog pDialog;
	private Button btnBatalAll, btnNext;
	private EditText penerima, telp, alamat, kecamatan, pengirim, note, namaCargo, ongkir;
	private TextView totalPcs, totalBerat, totalHarga, ribu;
	private Spinner spinner1, spinner2, spinner;
	private LinearLayout bgSpinner1, bgSpinner2;
	public ListView listView;
	/**
	 * Filled once by the initial load response and shared with the adapter that renders it, so
	 * each change must be followed by notifyDataSetChanged.
	 */
	private List<Product> productList = new ArrayList<Product>();
	private SQLiteHandler db;
	CustomAutoCompleteView myAutoComplete;
	ArrayAdapter<String> myAdapter;
	DataBaseHelper databaseHelper;
    /**
     * The kecamatan suggestion adapter starts with this single entry, shown before any search has
     * run.
     */
    String[] item = new String[] {"Please search..."};
    // Log tag
    private static final String TAG = CheckoutActivity.class.getSimpleName();
	private CheckoutListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkout_activity);
		toolbar = (Toolbar) findViewById(R.id.tool_bar1);
	    setSupportActionBar(toolbar);
		// Used to read saved addresses and the current user's ids for request parameters.
		db = new SQLiteHandler(getApplicationContext());
		listView = (ListView) findViewById(R.id.listCheckout);
		LayoutInflater inflater = getLayoutInflater();
		// The footer is inflated against the list only for its layout params. addFooterView adds
		// it as a non-selectable row, and that row counts in getAdapter().getCount(), which is why
		// nextProsses requires at least 2.
		ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.checkout_footer1, listView, false);
		listView.addFooterView(footer, null, false);
		// Lets views inside rows take focus before the list itself, so editable views in rows can
		// receive input.
		listView.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
		
		btnBatalAll = (Button) findViewById(R.id.btnbatalAll);
		btnNext = (Button) findViewById(R.id.btnnext);
		totalPcs = (TextView) findViewById(R.id.sumPcs);
		totalBerat = (TextView) findViewById(R.id.sumGram);
		totalHarga = (TextView) findViewById(R.id.sumHarga);
		penerima = (EditText) findViewById(R.id.penerima);
		telp = (EditText) findViewById(R.id.telp);
		alamat = (EditText) findViewById(R.id.alamat);
		pengirim = (EditText) findViewById(R.id.pengirim);
		note = (EditText) findViewById(R.id.note);
		kecamatan = (EditText) findViewById(R.id.myautocomplete);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		namaCargo = (EditText) findViewById(R.id.namaCargo);
		ongkir = (EditText) findViewById(R.id.ongkirCargo);
		ribu = (TextView) findViewById(R.id.txtRibu);
		bgSpinner1 = (LinearLayout) findViewById(R.id.bgSpinner1);
		bgSpinner2 = (LinearLayout) findViewById(R.id.bgSpinner2);
		// The spinner's listener writes into the form fields, so the field lookups above must run
		// before it is set up.
		loadSpinner();
		adapter = new CheckoutListAdapter(this, productList);
		listView.setAdapter(adapter);

		
		btnBatalAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The task's dialog is non-cancelable and stays up until the server answers.
                new CancelAllTask().execute();
            }
        }); 
        
        btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				nextProsses();
			}
		});
		
		// Progress dialog
		pDialog = new ProgressDialog(this);
		// This dialog is dismissed by either listener of the request below, through hidePDialog.
		pDialog.setMessage("Loading...");
		pDialog.show();

		// Posts the user's suppcode and uid, which are set in the CustomJsonRequest constructor
		// (the null params argument is not used), and expects a JSON array of checkout rows.
		CustomJsonRequest request = new CustomJsonRequest(Request.Method.POST, AppConfig.URL_CHECKOUTVIEW, null, new Response.Listener<JSONArray>() {
			public void onResponse(JSONArray response) {
				hidePDialog();
				// The arrays start filled with 0, so any value that is never parsed counts as 0.
				int pcsValues[] = new int[response.length()];
				int gramValues[] = new int[response.length()];
				int hargaValues[] = new int[response.length()];
				int sumPcs = 0;
				int sumGram = 0;
				int sumHarga = 0;
				int subTotalGram = 0;
				int subTotalHarga = 0;
				//	Parsing json
                for (int i = 0; i < response.length(); i++) {
					// A row whose fields can't be read throws before productList.add and before
					// the sums, so it is neither listed nor counted.
					try {
						JSONObject obj = response.getJSONObject(i);
						Product product = new Product();
						product.setKode(obj.getString("kodereg"));
						product.setThumbnailUrl(obj.getString("gambar"));
						product.setNama(obj.getString("namabarang"));
						product.setHarga(obj.getString("harga"));
						product.setStock(obj.getString("stock"));
						product.setStatus(obj.getString("status"));
						product.setBerat(obj.getString("berat"));
						product.setVariasi(obj.getString("variasi"));
						product.setWaktu(obj.getString("waktu"));
						productList.add(product);
						
						// Parsing stops at the first non-numeric value, so that value and any
						// later one in the row stay 0. For example, stock "3" with berat "x"
						// leaves gram and harga at 0, counting 3 pieces but no weight or price.
						try {
							pcsValues[i] = Integer.parseInt(obj.getString("stock"));
							gramValues[i] = Integer.parseInt(obj.getString("berat"));
							hargaValues[i] = Integer.parseInt(obj.getString("harga"));
						}catch (NumberFormatException e) {
							// values not yet parsed stay 0
						}
						// Example: stock 3, harga 25000 and berat 200 give a price subtotal of
						// 75000 and a weight of 600, and sumPcs grows by 3.
						subTotalHarga = pcsValues[i] * hargaValues[i];
						subTotalGram = pcsValues[i] * gramValues[i];
						sumPcs = sumPcs+pcsValues[i];
						sumGram += subTotalGram;
						sumHarga += subTotalHarga;
	
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
                
                totalPcs.setText(String.valueOf(sumPcs));
                // The pattern groups digits by thousands. With ',' as the grouping symbol, 1250000
                // is formatted as "1,250,000" and the replace turns it into "1.250.000".
                DecimalFormat formatter = new DecimalFormat("###,###"); 
                totalHarga.setText(formatter.format(sumHarga).replace(',', '.'));
                // Grams are grouped the same way, and getParams in ConfirmTask strips the
                // '.' characters again before posting the weight.
                totalBerat.setText(formatter.format(sumGram).replace(',', '.'));

				// notifying list adapter about data changes
				// so that it renders the list view with updated data
				adapter.notifyDataSetChanged();

			}
			}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				// Only timeouts and lost connections get a toast; other errors are just logged
				// before the dialog closes.
				if (error instanceof TimeoutError || error instanceof NoConnectionError) {
		            Toast.makeText(getApplicationContext(),
			                    "Maaf, waktu koneski habis! silahkan restart kembali Applikasi", Toast.LENGTH_LONG).show();
		        }
				hidePDialog();
			}
		}) {
			// this request returns a JSON array
			@Override
			protected Response parseNetworkResponse(NetworkResponse response) {
				// Decodes the body with the charset named in the response headers and parses it as
				// a JSONArray, which is what onResponse above receives. This overrides the
				// JSONObject parsing of CustomJsonRequest. Bad encoding or bad JSON becomes a
				// ParseError, which goes to the error listener.
				Response res;
				try {
	                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
	                res = Response.success(new JSONArray(json),
	                        HttpHeaderParser.parseCacheHeaders(response));
	            } catch (UnsupportedEncodingException e) {
	                res = Response.error(new ParseError(e));
	            } catch (JSONException je) {
	                res = Response.error(new ParseError(je));
	            }
				return res;
			}
		};

		// This request goes through AppController's shared queue, as the other requests do.
		AppController.getInstance().getRequestQueue().add(request);
        
        // Failures while wiring the kecamatan autocomplete are printed and setup continues; the
        // click listener below still uses myAutoComplete.
        try 
        {   
            // Open our DB verbindung
            databaseHelper = new DataBaseHelper(this);
            // This is the same view as the kecamatan field, so the text here is what the rate and
            // confirm requests post.
            myAutoComplete = (CustomAutoCompleteView) findViewById(R.id.myautocomplete);
            myAutoComplete.addTextChangedListener(new CustomAutoCompleteTextChangedListener(this));
            
            // add adapter to AutoCompleteTextView
            myAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, item);
            myAutoComplete.setAdapter(myAdapter);
        }
        catch(NullPointerException e)
        {
               e.printStackTrace();  
        } 
        catch (Exception e) 
        {
               e.printStackTrace();
        }
        //ketika click list
        myAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        // Picking a suggestion starts a shipping rate lookup for the kecamatan text now in
		        // the field.
		        new CekOngkirTask().execute();
			}
		});
        
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main2, menu);
		// Returning true makes the inflated menu show.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses any dialog still showing, for example when the activity is destroyed before a
		// request answers.
		hidePDialog();
	}
	
	/**
	 * Dismisses the current dialog once and nulls the field, so later calls do nothing until a
	 * task creates a new dialog.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
	
	@Override
    public void onBackPressed() {
		// Back always opens MainActivity with the "kembali" extra and finishes this screen, the
		// same exit CancelAllTask takes on success, instead of popping the back stack.
		Intent mIntent = new Intent(this, MainActivity.class);
		mIntent.putExtra("kembali", "kembali");
		startActivity(mIntent);
    	finish();
	}
	
	/**
	 * Returns the objectName of each MyObject that databaseHelper.read finds for searchTerm, in
	 * read order; no match gives an empty array. It needs databaseHelper, which is set in
	 * onCreate, and its local item array hides the field of the same name.
	 */
	public String[] getItemsFromDb(String searchTerm){

		 
        // add items on the array dynamically
        List<MyObject> products = databaseHelper.read(searchTerm);
        int rowCount = products.size();
            
         String[] item = new String[rowCount];
         int x = 0;
         
         for (MyObject record : products) {
             
            item[x] = record.objectName;
            x++;
         }
    
         return item;
      }
	
	public void loadSpinner() {
		spinner = (Spinner) findViewById(R.id.spinner);

		// Saved address names come first and "Alamat Baru :" is appended last. With two saved
		// addresses it sits at position 2, which the lookup below finds and selects as the
		// default.
		List<String> list = db.getAllAlamat();
		list.add("Alamat Baru :");
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		// Drop down layout style - list view with radio button
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner.setAdapter(dataAdapter1);

		String myString = "Alamat Baru :"; //the value you want the position for
		int spinnerPosition = dataAdapter1.getPosition(myString);
		spinner.setSelection(spinnerPosition); //set the default according to value
		spinner.setOnItemSelectedListener(new AlamatSelectedListener());
	}
	
	/**
	 * Builds the service choices from the rates returned by CekOngkirTask. REG is always listed;
	 * OKE and YES are listed only when their rate is not "0", and each rate is shown with ".000"
	 * appended, so "9" reads as Rp, 9.000 per kg. Because ConfirmTask posts the selected position
	 * as the service, positions shift when an entry is left out: with oke "0" and yes "15",
	 * position 1 is YES.
	 */
	public void addItemsOnSpinner2(String reg, String oke, String yes) {
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		List<String> list = new ArrayList<String>();
		list.add("JNE REG : Rp, " +reg+ ".000,- / KG");
		if(!oke.equals("0"))
		list.add("JNE OKE : Rp, " +oke+ ".000,- / KG");
		if(!yes.equals("0"))
		list.add("JNE YES : Rp, " +yes+ ".000,- / KG");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, list);
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner2.setAdapter(dataAdapter);
	}

	public void addListenerOnSpinnerItemSelection() {
		// Attached after each successful rate lookup, replacing any earlier listener.
		spinner1.setOnItemSelectedListener(new CargoSelectedListener());
	}

	public void showCargoSpinner() {
		// Reveals the container of the courier spinner, called once the service choices are in
		// place.
		bgSpinner1.setVisibility(View.VISIBLE);
	}
	
	public class AlamatSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// For a saved address, the five fields are filled from db.getUserAlamat for that name,
			// and a rate lookup then runs for its kecamatan.
			String namaAlamat = parent.getItemAtPosition(pos).toString();
			if(namaAlamat != "Alamat Baru :") {
				HashMap<String, String> user = db.getUserAlamat(namaAlamat);
				String penerimasql = user.get("penerima");
				String telpsql = user.get("telp");
				String alamatsql = user.get("alamat");
				String kecamatansql = user.get("kecamatan");
				String pengirimsql = user.get("pengirim");
				penerima.setText(penerimasql);
				telp.setText(telpsql);
				alamat.setText(alamatsql);
				kecamatan.setText(kecamatansql);
				pengirim.setText(pengirimsql);
		        new CekOngkirTask().execute();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	public class CargoSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// Position 0 uses the listed services and hides the manual cargo name, cost and unit
			// views; position 1 does the reverse; any other position leaves the views as they are.
			switch (pos) {
			case 0: 
				bgSpinner2.setVisibility(View.VISIBLE);
				namaCargo.setVisibility(View.GONE);
				ongkir.setVisibility(View.GONE);
				ribu.setVisibility(View.GONE);
			break;
			case 1 : 
				bgSpinner2.setVisibility(View.GONE);
				namaCargo.setVisibility(View.VISIBLE);
				ongkir.setVisibility(View.VISIBLE);
				ribu.setVisibility(View.VISIBLE);
			break;
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	public void nextProsses(){
		// Checks the fields in order and stops at the first problem, focusing that field and
		// showing its error. A cargo name is required only when spinner1 shows "Cargo/Expedisi
		// Lainnya".
		String penerima1 = penerima.getText().toString();
		String telp1 = telp.getText().toString();
		String alamat1 = alamat.getText().toString();
		String namaCargo1 = namaCargo.getText().toString();
		String kecamatan1 = kecamatan.getText().toString();
		// Check for empty data in the form
		if (penerima1.isEmpty()) {
			penerima.requestFocus();
	        penerima.setError("Mohon Penerima dilengkapi terlebih dahulu !");
	    } else if (telp1.isEmpty()) {
	    	telp.requestFocus();
	    	telp.setError("Mohon Telp/HP dilengkapi terlebih dahulu !");
	    } else if (alamat1.isEmpty()) {
	    	alamat.requestFocus();
	    	alamat.setError("Mohon Alamat dilengkapi terlebih dahulu !");
	    } else if (spinner1.getSelectedItem().toString().equals("Cargo/Expedisi Lainnya")
	    		&& namaCargo1.isEmpty()) {
	    	namaCargo.requestFocus();
	    	namaCargo.setError("Mohon Nama Cargo dilengkapi terlebih dahulu !");
	    } else if (kecamatan1.isEmpty()) {
	    	kecamatan.requestFocus();
	    	kecamatan.setError("Mohon Kecamatan dilengkapi terlebih dahulu !");
	    } else if (listView.getAdapter().getCount() < 2) {
	    	Toast.makeText(getApplicationContext(), "Maaf, tidak ada product yg di Checkout", Toast.LENGTH_SHORT).show();
	    } else {
			new ConfirmTask().execute();
		}
	}
	/**
	 * Asks the server to return every checkout item to the order.
	 */
	private class CancelAllTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			// Replaces the pDialog reference. This non-cancelable dialog is dismissed only by the
			// request's listeners, through hidePDialog.
			pDialog = new ProgressDialog(CheckoutActivity.this);
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		protected Void doInBackground(Void... unused) {
			// We'll make our calls here
			runOnUiThread(new Runnable() {
				public void run() {
					String tag_string_req = "req_checkout";

					StringRequest strReq = new StringRequest(Request.Method.POST,
							AppConfig.URL_CHECKOUT, new Response.Listener<String>() {

								public void onResponse(String response) {
									Log.d(TAG, "Checkout Response: " + response.toString());
									hidePDialog();
		
									try {
										JSONObject jObj = new JSONObject(response);
										boolean error = jObj.getBoolean("error");
		
										// Check for error node in json
										if (!error) {
											// On success, leaves the same way as onBackPressed.
											Intent mIntent = new Intent(CheckoutActivity.this, MainActivity.class);
											mIntent.putExtra("kembali", "kembali");
											startActivity(mIntent);
									    	finish();
									    	Toast.makeText(getApplicationContext(),
											  "Semua Barang sudah dikembalikan ke Order !", Toast.LENGTH_LONG).show();
										} else {
											// Get the error message
											String errorMsg = jObj.getString("error_msg");
											Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
										}
		
									} catch (JSONException e) {
										// JSON error
										e.printStackTrace();
									}
		
								}
							}, new Response.ErrorListener() {
		
								public void onErrorResponse(VolleyError error) {
									Log.e(TAG, "Checkout Error: " + error.getMessage());
									if (error instanceof TimeoutError || error instanceof NoConnectionError) {
							            Toast.makeText(getApplicationContext(),
							                    "Maaf, waktu koneski habis! silahkan restart kembali Applikasi", Toast.LENGTH_LONG).show();
							        }
									hidePDialog();
								}
							}) {
						
						// These run when the request object is created, so the ids are read from
						// db then, not when Volley asks for the body.
						HashMap<String, String> user = db.getUserDetails();
						final String uid = user.get("uid");
						final String suppcode = user.get("osid");
						
						protected Map<String, String> getParams() {
							// Posting params to cancel all checkout items
							Map<String, String> params = new HashMap<String, String>();
							params.put("tag", "cancelall");
							params.put("suppcode", suppcode);
							params.put("uid", uid);
		
							return params;
							}
		
					};
		
					// Adding request to request queue
					AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
				}
			});
			return null;
		}
		protected void onPostExecute(Void unused) {
			// The progress dialog stays until the server answers, so the request can't be sent twice.
		}
	}
	/**
	 * Looks up shipping rates for the kecamatan text. Unlike the other tasks, onPostExecute
	 * dismisses the dialog right after the request is queued, without waiting for the answer.
	 */
	private class CekOngkirTask extends AsyncTask<Void, Void, Void> {
	    @Override
	    protected void onPreExecute() {
	    	pDialog = new ProgressDialog(CheckoutActivity.this);
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
	    }
	    @Override
	    protected Void doInBackground(Void... unused) {
	        //We'll make our calls here
	    	runOnUiThread(new Runnable() {
	            public void run() {
	            	String tag_string_req = "req_checkout";

	            	// Posts to AppConfig.URL_LOGIN with tag "cekongkir"; the answer's REG, OKE and
	            	// YES values fill the service spinner.
	            	StringRequest strReq = new StringRequest(Request.Method.POST,
	            			AppConfig.URL_LOGIN, new Response.Listener<String>() {

	            				public void onResponse(String response) {
	            					Log.d(TAG, "Checkout Response: " + response.toString());
	            					hidePDialog();

	            					try {
	            						JSONObject jObj = new JSONObject(response);
	            						boolean error = jObj.getBoolean("error");

	            						// Check for error node in json
	            						if (!error) {
	            							String reg = jObj.getString("REG");
	            							String oke = jObj.getString("OKE");
	            							String yes = jObj.getString("YES");

	            							// The service list is filled first, then its container
	            							// is shown, then the cargo listener is attached, which
	            							// switches between the service list and the manual
	            							// cargo fields.
	            							addItemsOnSpinner2(reg, oke, yes);
	            							showCargoSpinner();
	            							addListenerOnSpinnerItemSelection();
	            						} else {
	            							String errorMsg = jObj.getString("error_msg");
	            							Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
	            						}
	            					} catch (JSONException e) {
	            						e.printStackTrace();
	            					}

	            				}
	            			}, new Response.ErrorListener() {

	            				public void onErrorResponse(VolleyError error) {
	            					Log.e(TAG, "Checkout Error: " + error.getMessage());
	            					if (error instanceof TimeoutError || error instanceof NoConnectionError) {
	            						Toast.makeText(getApplicationContext(),
	            								"Maaf, waktu koneski habis! silahkan restart kembali Applikasi", Toast.LENGTH_LONG).show();
	            					}
	            					hidePDialog();
	            				}
	            			}) {

	            		protected Map<String, String> getParams() {
	            			Map<String,String> postParam = new HashMap<String, String>();
	            			// The kecamatan text is read when Volley builds the body, not when the
	            			// task starts.
	            			String kecamatan1 = kecamatan.getText().toString();
	            			postParam.put("tag", "cekongkir");
	            			postParam.put("kecamatan", kecamatan1);

	            			return postParam;
	            		}

	            	};

	            	// Adding request to request queue
	            	AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	            	}
	            }
	        );
	        return null;
	    }
	    @Override
	    protected void onPostExecute(Void unused) {
	        //close any progress bar and update your UI
	    	hidePDialog();
	    }
	}
	/**
	 * Asks the server for the shipping cost of the chosen kecamatan, service position and total
	 * weight; on success it opens ConfirmPage with the form values.
	 */
	private class ConfirmTask extends AsyncTask<Void, Void, Void> {
	    @Override
	    protected void onPreExecute() {
	    	pDialog = new ProgressDialog(CheckoutActivity.this);
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
	    }
	    @Override
	    protected Void doInBackground(Void... unused) {
	        //We'll make our calls here
	    	runOnUiThread(new Runnable() {
	            public void run() {
	            	String tag_string_req = "req_checkout";

		StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_CONFIRM, new Response.Listener<String>() {
		public void onResponse(String response) {
		Log.d(TAG, "Checkout Response: " + response.toString());
		hidePDialog();

		try {
			JSONObject jObj = new JSONObject(response);
			boolean error = jObj.getBoolean("error");

			// Check for error node in json
			if (!error) {
				// Only the non-manual branch below uses these server values; the manual cargo path
				// sends the typed ongkir and no beratkg.
				String ongkir2 = jObj.getString("ongkir");
				String beratkg = jObj.getString("beratkg");
				String penerima1 = penerima.getText().toString();
				String telp1 = telp.getText().toString();
				String alamat1 = alamat.getText().toString();
				String namaCargo1 = namaCargo.getText().toString();
				String kecamatan1 = kecamatan.getText().toString();
				String pengirim1 = pengirim.getText().toString();
				String note1 = note.getText().toString();
				String ongkir1 = ongkir.getText().toString();
				// Both are positions, not labels: service1 indexes the filtered list built by
				// addItemsOnSpinner2.
				String service1 = String.valueOf(spinner2.getSelectedItemPosition());
				String cargo1 = String.valueOf(spinner1.getSelectedItemPosition());
				
				Intent mIntent = new Intent(CheckoutActivity.this, ConfirmPage.class);
		        mIntent.putExtra("penerima", penerima1);
		        mIntent.putExtra("telp", telp1);
		        mIntent.putExtra("alamat", alamat1);
		        mIntent.putExtra("kecamatan", kecamatan1);
		        mIntent.putExtra("pengirim", pengirim1);
		        mIntent.putExtra("note", note1);
		        // For "Cargo/Expedisi Lainnya", the typed cargo name and cost are sent with an
		        // empty service. Otherwise spinner1's label is the cargo name, and the server's
		        // ongkir and beratkg are used.
		        if(spinner1.getSelectedItem().toString().equals("Cargo/Expedisi Lainnya")){
		        mIntent.putExtra("cargo", cargo1);
			    mIntent.putExtra("namaCargo", namaCargo1);
			    mIntent.putExtra("service", "");
			    mIntent.putExtra("ongkir", ongkir1);
		        }else{
		        	mIntent.putExtra("cargo", cargo1);
		        	mIntent.putExtra("namaCargo", spinner1.getSelectedItem().toString());
		        	mIntent.putExtra("service", service1);
				    mIntent.putExtra("ongkir", ongkir2);
				    mIntent.putExtra("beratkg", beratkg);
		        }

		        startActivity(mIntent);
			} else {
				// Get the error message
				String errorMsg = jObj.getString("error_msg");
				Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
			// JSON error
			e.printStackTrace();
		}
		}},
		
		new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "Checkout Error: " + error.getMessage());
		        if(error instanceof TimeoutError || error instanceof NoConnectionError) {
		        	Toast.makeText(getApplicationContext(),
		                    "Maaf, waktu koneski habis! silahkan restart kembali Applikasi", Toast.LENGTH_LONG).show();
		        }
				hidePDialog();
			}
		}){
					
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						// Strips the '.' grouping that the initial load put into the weight total,
						// so "1.250" is posted as "1250". The service position is posted even when
						// manual cargo is selected.
						String sumBerat1 = totalBerat.getText().toString().replace(".", "");
						String service1 = String.valueOf(spinner2.getSelectedItemPosition());
						String kecamatan1 = kecamatan.getText().toString();
						params.put("kecamatan", kecamatan1);
						params.put("service", service1);
						params.put("berat", sumBerat1);

						return params;
					}

				};

				// Adding request to request queue
				AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	    		
	            	}
	            }
	        );
	        return null;
	    }
	    @Override
	    protected void onPostExecute(Void unused) {
	        // The progress dialog stays until the server answers, so the request can't be sent twice.
	    }
	}
	
	/**
	 * A raw Volley request that always posts the current user's suppcode (the osid value) and uid,
	 * and hands the parsed result to the listener given here.
	 */
	public class CustomJsonRequest extends Request{
		
		private Response.Listener listener;
		Map<String,String> params;
		
	    public CustomJsonRequest(int method, String url, Map<String, String> params2, Response.Listener responseListener, 
	    		Response.ErrorListener errorListener) {
	        super(method, url, errorListener);
	        
	        // params2 is ignored; the current user's ids are always posted
	        HashMap<String, String> user = db.getUserDetails();
	    	// Read from db once, when the request is constructed, so the body carries the ids
	    	// stored at that moment.
	    	final String suppcode = user.get("osid");				    	
			final String uid = user.get("uid");
			
			Map<String, String>	localmap = new HashMap<String, String>();			
			localmap.put("suppcode", suppcode);
			localmap.put("uid", uid);
        	
	        this.params = localmap;
	        this.listener = responseListener;

	    }
		@Override
		protected void deliverResponse(Object response) {
			// The listener is untyped, so its type must match what parseNetworkResponse produces.
			listener.onResponse(response);
		}
		@Override
		public Map<String,String> getParams() throws AuthFailureError{
			// Volley encodes this map as the POST body.
			return params; 
		}
		@Override
		protected Response parseNetworkResponse(NetworkResponse response) {
			// Parses a JSONObject by default; the request built in onCreate overrides this to
			// parse a JSONArray instead.
			Response res;
			try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                res = Response.success(new JSONObject(json),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                res = Response.error(new ParseError(e));
            } catch (JSONException je) {
                res = Response.error(new ParseError(je));
            }
			return res;
		}                    

	}
}
