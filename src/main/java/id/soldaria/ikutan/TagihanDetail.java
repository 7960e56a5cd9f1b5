/*
 * Concatenates the intent's string extras into one multi-line text, passing the three money fields
 * through rupiah.
 */
package id.soldaria.ikutan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Shows one bill from the extras that TagihanListAdapter passes; amounts are in thousands of
 * rupiah, formatted as the bill list formats them.
 */
public class TagihanDetail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tagihan_detail);
        // getExtras must not be null; a missing key yields null, which the concatenation prints as
        // null.
        Bundle extras = getIntent().getExtras();
        TextView detail = (TextView) findViewById(R.id.detail);
        detail.setText("No.Tagihan : INV" + extras.getString("kode")
                + "\nDikirim ke : " + extras.getString("penerima")
                + "\nTelp : " + extras.getString("telp")
                + "\n" + extras.getString("alamat")
                + "\nKecamatan : " + extras.getString("kecamatan")
                + "\nPengirim : " + extras.getString("pengirim")
                + "\nService : " + extras.getString("service")
                + "\nJumlah : " + extras.getString("jumlah") + " pcs, " + extras.getString("berat") + " gram"
                + "\nHarga : " + rupiah(extras.getString("harga"))
                + "\nOngkir : " + rupiah(extras.getString("ongkir"))
                + "\nTagihan : " + rupiah(extras.getString("tagihan")));
    }

    private static String rupiah(String amount) {
        try {
            // In a locale that groups with commas, 12500 formats as 12,500, the replace makes
            // 12.500, and the result is Rp, 12.500.000,-.
            String formatted = new DecimalFormat("###,###").format(Integer.parseInt(amount)).replace(',', '.');
            return "Rp, " + formatted + ".000,-";
        } catch (NumberFormatException nfe) {
            // Non-numbers, null and values outside int range are shown unformatted, without the
            // prefix.
            return amount;
        }
    }
}
