/*
 * Adapts a list of recharge orders to two-line rows on the stock simple_list_item_2 layout: the
 * top line names the order type and shows its price with the currency symbol, and the bottom line
 * shows the creation time formatted by TimeUtil.
 */
package com.torviria.russia.ui.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torviria.russia.R;
import com.torviria.russia.bean.RechargeOrder;
import com.torviria.russia.util.TimeUtil;

import java.util.List;

/**
 * Rows of paid orders over the caller's list: the kind and amount, then the time.
 */
public class BalanceListAdapter extends ArrayAdapter<RechargeOrder> {
    /**
     * Names of order types 1 to 3: balance top-up, deposit, time card.
     */
    private static final int[] TYPES = {R.string.FareCharge, R.string.ChargeTheCharge, R.string.BuyMembershipCard};

    public BalanceListAdapter(Context context, List<RechargeOrder> list) {
        // text1 is the view ArrayAdapter fills with the item's toString, which getView then
        // overwrites.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        RechargeOrder order = getItem(position);
        // Order type 2 picks TYPES[1], so a type outside 1 to 3 throws
        // ArrayIndexOutOfBoundsException.
        Context context = getContext();
        ((TextView) view.findViewById(android.R.id.text1)).setText(context.getString(TYPES[order.getOrderType() - 1])
                + " " + context.getString(R.string.CurrencySymbol) + order.getTotalPrice());
        ((TextView) view.findViewById(android.R.id.text2)).setText(TimeUtil.getDate(order.getCreateTime()));
        return view;
    }
}
