package com.torviria.russia.ui.personal.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of the credit score history, one line each. The screen fills none yet, so it starts empty.
 */
public class CreditListViewAdapter extends ArrayAdapter<String> {
    public CreditListViewAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
