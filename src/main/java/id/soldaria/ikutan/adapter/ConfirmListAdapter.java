package id.soldaria.ikutan.adapter;

import android.app.Activity;

import id.soldaria.ikutan.R;
import id.soldaria.ikutan.model.Product;

import java.util.List;

/**
 * Binds each cart item to a confirm_list row, as the checkout list does, without status and time.
 */
public class ConfirmListAdapter extends CheckoutListAdapter {

	public ConfirmListAdapter(Activity activity, List<Product> productItems) {
		super(activity, productItems, R.layout.confirm_list);
	}
}
