/*
 * Lists Tagihan items as invoice rows: the code with an "INV" prefix, the recipient, a formatted
 * amount, a coloured status and the time. Tapping a row opens TagihanDetail with the item's raw
 * fields, including the unformatted amount.
 */
package id.soldaria.ikutan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.soldaria.ikutan.R;
import id.soldaria.ikutan.TagihanDetail;
import id.soldaria.ikutan.model.Tagihan;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class TagihanListAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<Tagihan> TagihanItems;

	public TagihanListAdapter(Activity activity, List<Tagihan> TagihanItems) {
		this.activity = activity;
		this.TagihanItems = TagihanItems;
	}

	@Override
	public int getCount() {
		return TagihanItems.size();
	}

	@Override
	public Object getItem(int location) {
		return TagihanItems.get(location);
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
		if (convertView == null)
			convertView = inflater.inflate(R.layout.history_list, null);

		TextView kode = (TextView) convertView.findViewById(R.id.kode);
		TextView penerima = (TextView) convertView.findViewById(R.id.penerima);
		TextView tagihan = (TextView) convertView.findViewById(R.id.tagihan);
		TextView status = (TextView) convertView.findViewById(R.id.status);
		TextView waktu = (TextView) convertView.findViewById(R.id.waktu);

		final Tagihan m = TagihanItems.get(position);

		// kode
		kode.setText("No.Tagihan : INV" + m.getKode());

		// Penerima
		penerima.setText("Dikirim ke : " + m.getPenerima());

		// jumlah tagihan

		try{
			// The amount must parse as an int. Decimals, blanks or overflow throw
			// NumberFormatException, and the amount text is cleared for that row.
			int hargaInt=Integer.parseInt(m.getTagihan());
			// DecimalFormat takes its grouping separator from the default locale, and the replace
			// turns commas into dots. For 150000 this gives "150,000", then "150.000", and the row
			// reads "Tagihan : Rp, 150.000.000,-" because ".000" is appended after every
			// successful parse.
			NumberFormat formatter = new DecimalFormat("###,###");
			String hargaStr = formatter.format(hargaInt);
			hargaStr = hargaStr.replace(',','.');
			tagihan.setText("Tagihan : Rp, " + hargaStr + ".000,-");
		}catch(NumberFormatException nfe) {
			// Clearing the text keeps a recycled row from still showing the previous item's
			// amount.
			tagihan.setText("");
		}

		// status

		status.setText(m.getStatus());

		// Statuses are matched as exact, case-sensitive strings; any other keeps the row's own
		// text colour.
		status.setTextColor(kode.getTextColors());
		// Setting kode's colours first undoes a colour that the previous item left on a recycled
		// row; the three statuses below then get green, red and yellow.
		if ("Lunas".equals(m.getStatus())){
			status.setTextColor(Color.parseColor("#02C74D"));
		}

		if ("Belum Lunas".equals(m.getStatus())){
			status.setTextColor(Color.parseColor("#A80515"));
		}

		if ("Menunggu Konfirmasi".equals(m.getStatus())){
			status.setTextColor(Color.parseColor("#D6C804"));
		}


        // waktu
		
		waktu.setText(m.getWaktu());
		
		// The extras are the model's values as stored, so "tagihan" reaches the detail screen
		// without the formatting applied above.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,
						TagihanDetail.class);
				intent.putExtra("kode", m.getKode());
				intent.putExtra("penerima", m.getPenerima());
				intent.putExtra("telp", m.getTelp());
				intent.putExtra("alamat", m.getAlamat());
				intent.putExtra("kecamatan", m.getKecamatan());
				intent.putExtra("pengirim", m.getPengirim());
				intent.putExtra("service", m.getService());
				intent.putExtra("ongkir", m.getOngkir());
				intent.putExtra("jumlah", m.getJumlah());
				intent.putExtra("berat", m.getBerat());
				intent.putExtra("harga", m.getHarga());
				intent.putExtra("tagihan", m.getTagihan());
				activity.startActivity(intent);
			}
		});

		return convertView;
	}
}
