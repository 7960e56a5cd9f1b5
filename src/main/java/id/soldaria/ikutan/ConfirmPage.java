/*
 * Shows an order confirmation screen. On start it posts the stored user's supplier code and id to
 * the confirm view endpoint and fills a product list from the JSON array it gets back. It then
 * totals pieces, weight and price and fills in recipient, sender, shipping and the final bill from
 * the Intent extras. A PROSES button at the foot of the list opens a confirm dialog, and both
 * choices lead to CheckoutTask, one of them after first saving the address through SQLiteHandler.
 * CheckoutTask posts the user details and extras to the finish endpoint and, on success, restarts
 * into MainActivity with the task cleared. A single progress dialog field serves both the load and
 * the checkout, and it is closed through hidePDialog.
 */
package id.soldaria.ikutan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import id.soldaria.ikutan.adapter.ConfirmListAdapter;
import id.soldaria.ikutan.app.AppConfig;
import id.soldaria.ikutan.app.AppController;
import id.soldaria.ikutan.helper.SQLiteHandler;
import id.soldaria.ikutan.model.Product;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects string extras penerima, telp, alamat, kecamatan, pengirim, namaCargo, ongkir, beratkg,
 * service, cargo and note in its Intent. setRincian calls methods on service, pengirim, ongkir and
 * cargo, so those four must be present.
 */
public class ConfirmPage extends Activity {

    private static final String TAG = CheckoutActivity.class.getSimpleName();

	/**
	 * Created in onCreate before the confirm request is built, because CustomJsonRequest reads
	 * user details from it in its constructor. It is also used for the sender fallback, the
	 * checkout params and saving addresses.
	 */
	private SQLiteHandler db;

    // Progress dialog
    private ProgressDialog pDialog;

	/**
	 * Wraps the same list object as productList, so rows appended later appear once
	 * notifyDataSetChanged is called.
	 */
	private ConfirmListAdapter adapter;
	public ListView listView;

	/**
	 * Starts empty and is only appended to, once per row of the confirm answer.
	 */
	private List<Product> productList = new ArrayList<Product>();

    // Menghitung
    private TextView pengirim,service,penerima,telp,alamat,kecamatan;
    /**
     * setRincian parses the text of totalHarga and totalBerat back into numbers, so whatever
     * format is written here must stay parseable once its dots are removed.
     */
    private TextView totalPcs, totalHarga, totalBerat, tagihan;

    // dialog exit
    final Context context = this;
    /**
     * Reassigned each time a dialog is shown; each value points to the button of the most recent
     * dialog.
     */
    public Button btnTidak, btnYa, btnSimpan;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById call below, which search this layout.
		setContentView(R.layout.confirm_page);



        //  SQLite database handler
        db = new SQLiteHandler(getApplicationContext());


		listView = (ListView)findViewById(R.id.listConfirm);
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.confirm_footer1, listView, false);

		// Added with no data and as not selectable, so tapping it is not treated as choosing a
		// list row.
		listView.addFooterView(footer,null,false);
		// Lets focusable views inside rows and footers take focus instead of the row swallowing
		// it.
		listView.setItemsCanFocus(true);

        // Menghitung
        totalPcs    = (TextView)findViewById(R.id.sumPcs);
        totalBerat  = (TextView)findViewById(R.id.sumGram);
        totalHarga  = (TextView)findViewById(R.id.sumHarga);

        service     = (TextView)findViewById(R.id.service);
        penerima    = (TextView)findViewById(R.id.penerima);
        telp        = (TextView)findViewById(R.id.telp);
        alamat      = (TextView)findViewById(R.id.alamat);
        kecamatan   = (TextView)findViewById(R.id.kecamatan);
        pengirim    = (TextView)findViewById(R.id.pengirim);
        tagihan     = (TextView)findViewById(R.id.totalTagihan);


		adapter = new ConfirmListAdapter(this, productList);
		listView.setAdapter(adapter);

        // Shown before the request is queued. It is closed by either listener through hidePDialog,
        // or by onDestroy if the activity goes away first.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.show();

		RequestQueue queue = AppController.getInstance().getRequestQueue();

		// The null params argument has no effect; the constructor builds the body from the stored
		// user. The listener receives a JSONArray because the override below parses the body as an
		// array.
		CustomJsonRequest request = new CustomJsonRequest(Request.Method.POST, AppConfig.URL_CONFIRMVIEW, null, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
                hidePDialog();
                int totalpcs =0;
                int totalgram =0;
                int totalharga =0;

                // Sized to the number of rows and zero by default, so a value that fails to parse
                // counts as 0.
                int pcsValues[] = new int[response.length()];
                int gramValues[] = new int[response.length()];
                int hargaValues[] = new int[response.length()];

				for (int i = 0; i < response.length(); i++) {
					try {
						JSONObject obj = response.getJSONObject(i);

						// The product is added before its numbers are parsed, so a row with
						// non-numeric values is still listed even though it adds nothing to the
						// totals.
						Product product = new Product();
						product.setThumbnailUrl(obj.getString("gambar"));
						product.setNama(obj.getString("namabarang"));
						product.setHarga(obj.getString("harga"));
						product.setStock(obj.getString("stock"));
						product.setBerat(obj.getString("berat"));
						product.setVariasi(obj.getString("variasi"));
						productList.add(product);

                        // Perhitungan
                        try {
                            //Total Pcs
                            pcsValues[i] = Integer.parseInt(obj.getString("stock"));
                            // Parsing stops at the first field that is not a plain integer. That
                            // field and the ones after it stay 0: a bad stock zeroes all three
                            // values, and a bad berat leaves harga at 0 as well.
                            gramValues[i] = Integer.parseInt(obj.getString("berat"));
                            hargaValues[i] = Integer.parseInt(obj.getString("harga"));
                        } catch (NumberFormatException nfe) {
                        }

                        int hitungharga,hitungberat;

                        //Perhitungan Total Harga & Berat
                        hitungharga = pcsValues[i] * hargaValues[i];
                        // Weight and price are per unit times quantity. For example, stock 2,
                        // berat 150 and harga 25 give 300 for weight and 50 for price.
                        hitungberat = pcsValues[i] * gramValues[i];

                        // Pieces are summed as they are, while weight and price add the per-row
                        // products.
                        totalpcs  += pcsValues[i];
                        totalgram += hitungberat;
                        totalharga += hitungharga;
                        
                    } catch (JSONException e) {
						// A row missing any of the six keys throws before it is added, so it is
						// left out of both the list and the totals.
						e.printStackTrace();
					}
				}
                //Display hasil Total Pcs & Harga & berat
                totalPcs.setText(String.valueOf(totalpcs));
                // Groups digits in threes, and the replace turns comma separators into dots, so
                // 1234567 is shown as 1.234.567.
                DecimalFormat form = new DecimalFormat("###,###");

                totalHarga.setText(form.format(totalharga).replace(',', '.'));

                totalBerat.setText(form.format(totalgram).replace(',', '.'));

                // Must run after the totals are written, because it reads them back. It is only
                // called here, so if the request fails, the recipient and bill fields are never
                // filled.
                setRincian();

                adapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Only timeouts and missing connections get a toast. Any other error is just
                // logged before the dialog is hidden.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(getApplicationContext(),
                            "Maaf, waktu koneski habis! silahkan restart kembali Applikasi", Toast.LENGTH_LONG).show();

                }
                hidePDialog();
            }
        }) {
            // The confirm view answers with a JSON array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // Overrides the class's JSONObject parsing because this endpoint returns an array,
                // and the listener above expects one. The charset comes from the response headers.
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Both failure cases become a ParseError, which Volley passes to the error
                    // listener above.
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

		// Queuing is asynchronous, so the rest of onCreate, including the PROSES button, runs
		// before any answer arrives.
		queue.add(request);

        // Membuat button dibawah list
        Button btnProses = new Button(this);
        btnProses.setText("PROSES");
        btnProses.setBackgroundResource(R.drawable.apptheme_btn_default_holo_light);
        // Added after the first footer, so it sits below the totals footer at the bottom of the
        // list.
        listView.addFooterView(btnProses);

        /**
         * Listening to PROSES button click event
         * */
        btnProses.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showConfirm("proses");
            }
        });
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still showing when the activity is destroyed, so it
        // does not outlive its window.
        hidePDialog();
    }

    /**
     * The null check and reset make repeated calls harmless, since both the load and checkout
     * paths call this after their dialog may already be gone.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Fills the shipping, recipient, sender and bill views from the extras and from the totals
     * already on screen.
     */
    public void setRincian(){
        // Showing penerima & telp on the screen
        final String penerima1 = getIntent().getExtras().getString("penerima");
        final String telp1 = getIntent().getExtras().getString("telp");
        final String alamat1 = getIntent().getExtras().getString("alamat");
        final String kecamatan1 = getIntent().getExtras().getString("kecamatan");
        String pengirim1 = getIntent().getExtras().getString("pengirim");
        final String namacargo1 = getIntent().getExtras().getString("namaCargo");
        String ongkir1 = getIntent().getExtras().getString("ongkir");
        String beratkg1 = getIntent().getExtras().getString("beratkg");
        String service1 = getIntent().getExtras().getString("service");
        String cargo1 = getIntent().getExtras().getString("cargo");

        // Dots are stripped here so the weight can be parsed. The price keeps its dots for display
        // in the bill line and has them stripped only when parsed below.
        String totalBerat1 = totalBerat.getText().toString().replace(".","");
        String totalHarga1 = totalHarga.getText().toString();

        // Pengecekan Service, REG jika variable 0, OKE jika variable 1, YES jika variabel 2
        String servicek = "";
        // Service 0 maps to REG, 1 to OKE and 2 to YES; any other value leaves servicek empty.
        if(service1.equals("0")){
            servicek = "REG";
        }if(service1.equals("1")){
            servicek = "OKE";
        }if(service1.equals("2")){
            servicek = "YES";
        }
        // An empty sender extra falls back to the osname stored for the logged-in user.
        if(pengirim1.isEmpty()){
            HashMap<String, String> user = db.getUserDetails();
            String osname = user.get("osname");
            pengirim1 = osname;
        }
        // ongkir2 replaces an empty shipping cost with 0 for the sum and the bill. The cargo 0
        // line below still shows ongkir1 unchanged.
        String ongkir2 = ongkir1;
        // Any NumberFormatException below jumps to the empty catch, which skips every setText
        // call, including the recipient and sender lines.
        try {
            if(ongkir1.isEmpty()){
                ongkir2 = "0";
            }
            NumberFormat formatter = new DecimalFormat("###,###");
            int totalharga1 = Integer.parseInt(totalHarga1.replace(".", ""));
            int ongkir12 = Integer.parseInt(ongkir2);
            // For example, a total of 1.500 becomes 1500; adding ongkir 20 gives 1520, which is
            // shown as 1.520 followed by .000,- in the bill line.
            int tagihanFinal = totalharga1 + ongkir12;

            String jumlahTagihan = formatter.format(tagihanFinal).replace(',', '.');

            int beratInt = Integer.parseInt(totalBerat1);

            // Converts grams to kilograms, and the format keeps at most one decimal, so 1300 grams
            // shows as 1.3 with the locale's decimal mark.
            double beratCek = (double) beratInt/1000;

            DecimalFormat decim = new DecimalFormat("##.#");
            String beratCheck = decim.format(beratCek);

            // Cargo 0 shows the service code, the beratkg extra alongside the computed weight, and
            // the raw ongkir1. Any other cargo shows a shorter via line with ongkir2.
            if(cargo1.equals("0")){
                service.setText(namacargo1 + " " + servicek + " " + beratkg1 + "KG("+beratCheck+"KG) Rp, " + ongkir1 + ".000,-");
            }else{
                service.setText("via : " + namacargo1 + " " + beratCheck + "KG" + " Rp, " + ongkir2 + ".000,-");
            }
            penerima.setText("To : " + penerima1);
            telp.setText("Telp : " + telp1);
            alamat.setText(alamat1);
            kecamatan.setText("Kecamatan : " + kecamatan1);
            pengirim.setText("Pengirim : "+ pengirim1);


            // Shows the goods total, the shipping cost and their sum, with .000,- appended after
            // the sum.
            tagihan.setText("Total Barang (" +totalHarga1+ ") + Ongkir (" + ongkir2 + ") = Rp, "+ jumlahTagihan +".000,-");
        } catch (NumberFormatException nfe) {
        }
    }


    /**
     * Opens the confirm dialog. Its two buttons lead to checkout either directly or through the
     * save-address prompt.
     */
    public void showConfirm(String pilihan) {

        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_demo1);
        dialog.setTitle(R.string.dialog_title1);

        // show dialog
        dialog.show();

        btnTidak = (Button) dialog.findViewById(R.id.dialog_cancel1);
        btnYa = (Button) dialog.findViewById(R.id.dialog_ok1);

        // The button with id dialog_cancel1 skips saving: it closes the dialog and starts checkout
        // straight away.
        btnTidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Starting a new async task
                new CheckoutTask().execute();
            }
        });
        // The button with id dialog_ok1 opens the save prompt without closing this dialog, which
        // stays open behind it.
        btnYa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPromptsSave();
            }
        });
    }

    /**
     * Asks for a label under which the current recipient details are stored locally before
     * checkout.
     */
    private void showPromptsSave() {
        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_simpan);
        dialog.setTitle("Simpan Alamat sebagai");

        // show dialog
        dialog.show();

        final EditText inputnama = (EditText) dialog.findViewById(R.id.nama);

        // Taken from the view with id dialog_cancel12; it is the only button wired in this dialog.
        btnSimpan = (Button) dialog.findViewById(R.id.dialog_cancel12);


        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nama1 = inputnama.getText().toString();
                final String penerima1 = getIntent().getExtras().getString("penerima");
                final String telp1 = getIntent().getExtras().getString("telp");
                final String alamat1 = getIntent().getExtras().getString("alamat");
                final String kecamatan1 = getIntent().getExtras().getString("kecamatan");
                final String pengirim1 = getIntent().getExtras().getString("pengirim");

                // An empty label keeps the dialog open and marks the field with an error, so
                // nothing is saved or sent.
                if (nama1.isEmpty()) {
                    inputnama.requestFocus();
                    inputnama.setError("Mohon Nama Alamat dilengkapi terlebih dahulu !");
                } else {
                    // proses simpan alamat
                    db.addAlamat(nama1,penerima1,telp1,alamat1,kecamatan1,pengirim1);
                    // The address is saved before the checkout request is sent, so it stays stored
                    // even if checkout fails.
                    dialog.dismiss();
                    new CheckoutTask().execute();
                }
            }
        });
    }

    /**
     * Async task that sends the checkout request
     * */
    private class CheckoutTask extends AsyncTask<Void, Void, Void> {

        /**
         * Replaces the shared pDialog field. The dialog is not cancelable, so it stays until a
         * listener hides it.
         */
        @Override
        protected void onPreExecute() {
            // Showing progress dialog before sending http request
            pDialog = new ProgressDialog(
                    ConfirmPage.this);
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Only hands the request to the UI thread and returns; the Volley call completes later, and
         * its listeners hide the progress dialog when the checkout answer arrives.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Builds and queues the request on the UI thread, so this method returns at once
            // without waiting for the answer.
            ConfirmPage.this
                    .runOnUiThread(new Runnable() {
                        public void run() {

                             // tag used to cancel the request
                            String tag_string_req = "req_checkout";

                            // Its listeners run when Volley delivers the answer, after this task
                            // has already finished.
                            StringRequest strReq = new StringRequest(Request.Method.POST,
                                    AppConfig.URL_FINISH, new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, "Checkout Response: " + response.toString());
                                    hidePDialog();

                                    try {
                                        // The answer must carry a boolean error key. If it is
                                        // missing or the body is not JSON, the exception is only
                                        // printed, and the dialog has already been hidden.
                                        JSONObject jObj = new JSONObject(response);
                                        boolean error = jObj.getBoolean("error");
                                        if (!error) {
                                            // jika proses selesai, akan pergi ke mainactivity
                                            Intent i = new Intent(ConfirmPage.this, MainActivity.class);
                                            // These extras are handed to MainActivity, which is
                                            // opened when checkout succeeds.
                                            i.putExtra("kembali", "kembali");

                                            i.putExtra("showdialog","show");

                                            // Clearing the task means the back button cannot
                                            // return to this screen or the steps before it; finish
                                            // ends this activity as well.
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(i);
                                            finish();
                                        } else {
                                            // Error occurred in checkout. Get the error
                                            // message
                                            String errorMsg = jObj.getString("error_msg");
                                            // Shows the server's error_msg text; the user stays on
                                            // this screen and can press PROSES again.
                                            Toast.makeText(getApplicationContext(),
                                                    errorMsg, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e(TAG, "Checkout Error: " + error.getMessage());
                                    if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                                        Toast.makeText(getApplicationContext(),
                                                "Maaf, waktu koneski habis! silahkan restart kembali Applikasi", Toast.LENGTH_LONG).show();

                                    }
                                    hidePDialog();
                                }
                            }) {

                                // Volley calls this when it builds the request body, so the user
                                // details and extras are read at send time. The keys sent are
                                // suppcode, uid, osname, the recipient fields, note and the four
                                // shipping fields.
                                @Override
                                protected Map<String, String> getParams() {
                                    // Posting params to checkout url
                                    HashMap<String, String> user = db.getUserDetails();
                                    String suppcode = user.get("osid");
                                    String uid = user.get("uid");
                                    String osname = user.get("osname");

                                    final String penerima1 = getIntent().getExtras().getString("penerima");
                                    final String telp1 = getIntent().getExtras().getString("telp");
                                    final String alamat1 = getIntent().getExtras().getString("alamat");
                                    final String kecamatan1 = getIntent().getExtras().getString("kecamatan");
                                    final String pengirim1 = getIntent().getExtras().getString("pengirim");
                                    final String note1 = getIntent().getExtras().getString("note");

                                    final String cargo1 = getIntent().getExtras().getString("cargo");
                                    final String service1 = getIntent().getExtras().getString("service");
                                    final String namacargo1 = getIntent().getExtras().getString("namaCargo");
                                    final String ongkir1 = getIntent().getExtras().getString("ongkir");

                                    Map<String, String> params = new HashMap<String, String>();

                                    params.put("suppcode", suppcode);
                                    params.put("uid", uid);
                                    params.put("osname", osname);

                                    params.put("penerima", penerima1 );
                                    params.put("telp", telp1 );
                                    params.put("alamat", alamat1 );
                                    params.put("pengirim", pengirim1 );
                                    params.put("kecamatan", kecamatan1 );
                                    params.put("note", note1 );
                                    params.put("cargo", cargo1 );
                                    params.put("service", service1 );
                                    params.put("namacargo", namacargo1 );
                                    params.put("ongkir", ongkir1 );


                                    return params;
                                }

                            };

                            // Adding request to request queue
                            AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
                        }
                    });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress dialog stays until the checkout answer arrives, so it can't be sent twice.
        }

    }

    /**
     * An inner, non-generic Volley request that reads the outer activity's db, so it can only be
     * built once onCreate has set db.
     */
    public class CustomJsonRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener responseListener, Response.ErrorListener errorListener) {
            // The superclass keeps the error listener, and Volley hands failures to it.
            super(method, url, errorListener);

            // params posted with the request: supplier code and user id
            HashMap<String, String> user = db.getUserDetails();
            String suppcode = user.get("osid");
            String uid = user.get("uid");

            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("suppcode", suppcode);
            params1.put("uid", uid);

            this.params = params1;

            // Kept for deliverResponse, because the superclass stores only the error listener.
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Passes the parsed object to the listener unchecked, so the listener's type must
            // match what parseNetworkResponse produces; that is why onCreate overrides the parsing
            // to return an array.
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley reads these as the POST body: only suppcode and uid, taken from the stored
            // user.
            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // Default parsing produces a JSONObject, and encoding or JSON failures become a
            // ParseError.
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }


    }


}
