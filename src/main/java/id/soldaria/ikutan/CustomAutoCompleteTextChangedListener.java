/*
 * Keeps no state of its own: on each text change it reads matches through the CheckoutActivity,
 * stores them and a new ArrayAdapter in that activity's item and myAdapter fields, and sets the
 * adapter on its myAutoComplete view.
 */
package id.soldaria.ikutan;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

/**
 * Searches the districts on every change of CheckoutActivity's kecamatan field and shows them as
 * its suggestions. The context must be a CheckoutActivity.
 */
public class CustomAutoCompleteTextChangedListener implements TextWatcher {

    Context context;

    public CustomAutoCompleteTextChangedListener(Context context) {
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence userInput, int start, int before, int count) {
        CheckoutActivity checkoutActivity = (CheckoutActivity) context;
        checkoutActivity.item = checkoutActivity.getItemsFromDb(userInput.toString());
        // A fresh adapter is built per keystroke; CustomAutoCompleteView filters on an empty
        // prefix, so all matches are shown.
        checkoutActivity.myAdapter = new ArrayAdapter<String>(checkoutActivity,
                android.R.layout.simple_dropdown_item_1line, checkoutActivity.item);
        checkoutActivity.myAutoComplete.setAdapter(checkoutActivity.myAdapter);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
