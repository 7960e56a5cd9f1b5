/*
 * Shows each Resi as a row holding its time and its text, with the HTML line breaks in that text
 * turned into real newlines.
 */
package id.soldaria.ikutan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.soldaria.ikutan.R;
import id.soldaria.ikutan.model.Resi;

import java.util.List;

public class ResiListAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<Resi> ResiItems;
	
	public ResiListAdapter(Activity activity, List<Resi> ResiItems) {
		this.activity = activity;
		this.ResiItems = ResiItems;
	}

	@Override
	public int getCount() {
		return ResiItems.size();
	}

	@Override
	public Object getItem(int location) {
		return ResiItems.get(location);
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
			convertView = inflater.inflate(R.layout.resi_list, null);

		TextView waktu = (TextView) convertView.findViewById(R.id.waktu);
		TextView resi = (TextView) convertView.findViewById(R.id.resi);
		
		Resi m = ResiItems.get(position);
		
		// waktu
		
		waktu.setText(m.getWaktu());

		// resi
		
		String resiText = m.getResi().replaceAll("<br \\/>", "\n");
		
		// The pattern matches the literal "<br />" (the escaped slash is a plain slash), so "A<br
		// />B" shows on two lines, while "<br>" or "<br/>" stays as text.
		resi.setText(resiText);
		
		return convertView;
	}
}
