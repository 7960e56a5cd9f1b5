/*
 * Shows each Variant as an editable row with its variant name, stock, code, a quantity field and a
 * note field. A "Konfirmasi" row swaps the variant and stock for the note and a total label. Text
 * typed into either field is written back into the bound Variant through the row's tag, so the
 * entries stay in the list given to the constructor after rows scroll away and are reused.
 */
package id.soldaria.ikutan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import id.soldaria.ikutan.R;
import id.soldaria.ikutan.model.Variant;

import java.util.List;

public class VariantListAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<Variant> VariantItems;

	public VariantListAdapter(Activity activity, List<Variant> VariantItems) {
		this.activity = activity;
		this.VariantItems = VariantItems;
	}

	@Override
	public int getCount() {
		return VariantItems.size();
	}

	@Override
	public Object getItem(int location) {
		return VariantItems.get(location);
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
		// The watchers are attached only when a row is first inflated, so a row has one of each
		// however often it is rebound.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.variant_list, null);
			// What is typed goes into the Variant that the row shows (its tag), not the row, which
			// the list reuses for other variants as it scrolls.
			final View row = convertView;
			((EditText) row.findViewById(R.id.jumlahOrder)).addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				public void afterTextChanged(Editable s) {
					((Variant) row.getTag()).setJumlah(s.toString());
				}
			});
			((EditText) row.findViewById(R.id.keterangan)).addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				public void afterTextChanged(Editable s) {
					((Variant) row.getTag()).setKeterangan(s.toString());
				}
			});
		}

		TextView variasi = (TextView) convertView.findViewById(R.id.variasi);
		TextView stock = (TextView) convertView.findViewById(R.id.stock);
		TextView kode = (TextView) convertView.findViewById(R.id.kode);
        final EditText jumlahOrder = (EditText) convertView.findViewById(R.id.jumlahOrder);
        final EditText keterangan = (EditText) convertView.findViewById(R.id.keterangan);
		TextView txtTotal = (TextView) convertView.findViewById(R.id.txtTotal);

		Variant m = VariantItems.get(position);
		// The tag has to be set before the setText calls below. setText fires afterTextChanged,
		// which writes into the tag's Variant. If the old tag were still set, the new variant's
		// text would be copied into the previous one; in this order m's own values are written
		// back into m.
		convertView.setTag(m);

		variasi.setText(m.getVariasi());
		stock.setText(m.getStock());

		// getVariasi must not be null. A "Konfirmasi" row hides the variant and stock and shows
		// the note and total instead; any other row shows them as the layout does.
		if ((m.getVariasi()).equals("Konfirmasi")) {
			variasi.setVisibility(View.GONE);
			stock.setVisibility(View.GONE);
            keterangan.setVisibility(View.VISIBLE);
			txtTotal.setVisibility(View.VISIBLE);
		} else {
			variasi.setVisibility(View.VISIBLE);
			stock.setVisibility(View.VISIBLE);
			keterangan.setVisibility(View.GONE);
			txtTotal.setVisibility(View.GONE);
		}

		kode.setText(m.getKode());

		// The quantity and note shown are the ones typed for this Variant.
		jumlahOrder.setText(m.getJumlah());
		keterangan.setText(m.getKeterangan());

        // This runs on every bind and replaces the previous listener. It turns the field's direct
        // parent light blue while the field has focus and white once focus leaves.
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

		return convertView;
	}
}
