package com.torviria.russia.ui.personal.adapter;

import com.torviria.russia.bean.Travel;
import com.torviria.russia.ui.common.BaseActivity;

import java.util.List;

/**
 * The rides to ask for help about: the same rows as the ride history, over the caller's list.
 */
public class HelpListAdapter extends RideRecordListAdapter {
    public HelpListAdapter(BaseActivity context, List<Travel> list) {
        super(context, list);
    }
}
