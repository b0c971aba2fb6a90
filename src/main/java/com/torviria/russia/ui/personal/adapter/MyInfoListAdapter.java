package com.torviria.russia.ui.personal.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of the message list, one line each. The screen fills none yet, so it starts empty.
 */
public class MyInfoListAdapter extends ArrayAdapter<String> {
    public MyInfoListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
