package com.torviria.russia.ui.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviria.russia.R;

import java.util.List;

/**
 * Grid of preset top-up amounts in which the checked cell is highlighted. Subclasses with other
 * row types override text(int).
 */
public class GirdRechargeAdapter extends BaseAdapter {
    protected Context mContext;
    private List<?> list;
    /**
     * Position of the checked cell, -1 for none.
     */
    private int checkItem = -1;

    public GirdRechargeAdapter(Context context, List<?> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItem = position;
        notifyDataSetChanged();
    }

    /**
     * The cell's text: the amount with the currency symbol.
     */
    protected String text(int position) {
        return mContext.getString(R.string.CurrencySymbol) + list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_grid_check, parent, false));
        tv.setText(text(position));
        tv.setBackgroundResource(position == checkItem ? R.color.yellow_color : R.color.light_background_color);
        return tv;
    }
}
