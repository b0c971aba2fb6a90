/*
 * Shows a list of ride records as a vertical timeline, one row per trip, in a ListView-style
 * adapter. getView reuses recycled rows through a ViewHolder kept in the view's tag. It sets the
 * visibility of each row's connector lines from the row's position in the list. It then fills in
 * the borrow date, a riding time built from the trip's duration in seconds, the cost and the bike
 * number.
 */
package com.torviria.russia.ui.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.russia.R;
import com.torviria.russia.bean.Travel;
import com.torviria.russia.ui.common.BaseActivity;
import com.torviria.russia.util.TimeUtil;
import com.torviria.russia.util.Utils;

import java.util.List;

public class RideRecordListAdapter extends BaseAdapter {
    private BaseActivity mContext;
    private List<Travel> list;

    public RideRecordListAdapter(BaseActivity context, List<Travel> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null or empty list both report zero rows, so the list view never calls getView or
        // getItem on a null list.
        return (null != list && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available: inflate one, look up its children
        // once and cache them in the tag. Recycled rows skip the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_mydistance, parent, false);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_time);
            viewHolder.tvLockId = (TextView) convertView.findViewById(R.id.tv_lockid);
            viewHolder.tv_cost_time = (TextView) convertView.findViewById(R.id.tv_cost_time);
            viewHolder.tv_cost_money = (TextView) convertView.findViewById(R.id.tv_cost_money);
            viewHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv_line1);
            viewHolder.iv2 = (ImageView) convertView.findViewById(R.id.iv_line2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Timeline connector lines: no upper line on the first row, no lower line on the last row
        if (position == 0) {
            viewHolder.iv1.setVisibility(View.INVISIBLE);
            // With a single trip, row 0 is both first and last, so both lines stay hidden.
            viewHolder.iv2.setVisibility(list.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        } else if (position > 0 && position < list.size() - 1) {
            viewHolder.iv1.setVisibility(View.VISIBLE);
            viewHolder.iv2.setVisibility(View.VISIBLE);
        } else {
            // Reached only by the last row (position == size - 1) when the list has two or more
            // rows.
            viewHolder.iv1.setVisibility(View.VISIBLE);
            viewHolder.iv2.setVisibility(View.INVISIBLE);
        }
        Travel travel = list.get(position);
        viewHolder.tvTime.setText(TimeUtil.getDate(travel.getBorrowTimeStamp()));
        // Duration is treated as seconds: under 60 shows seconds, under 3600 shows whole minutes,
        // otherwise hours plus minutes. Leftover seconds are truncated in the last two cases.
        int costTime = travel.getDuration();
        if (costTime < 60) {
            viewHolder.tv_cost_time.setText(mContext.getString(R.string.RidingTime) + " " + costTime + " " + mContext.getString(R.string.Second));
        } else if (costTime >= 60 && costTime < 3600) {
            // Integer division truncates, so 150 seconds becomes 2 minutes.
            int minute = costTime / 60;
            viewHolder.tv_cost_time.setText(mContext.getString(R.string.RidingTime) + " " + minute + " " + mContext.getString(R.string.Minute));
        } else {
            int hour = costTime / 3600;
            // Minutes come from the part left after whole hours, so 3725 seconds gives hour 1 and
            // minute (3725 - 3600) / 60 = 2.
            int minute = (costTime - hour * 60 * 60) / 60;
            // The hour count, Hour label and minute count are joined with no spaces between them.
            viewHolder.tv_cost_time.setText(mContext.getString(R.string.RidingTime) + " " + hour + mContext.getString(R.string.Hour) +minute + " " + mContext.getString(R.string.Minute));
        }
        viewHolder.tv_cost_money.setText(mContext.getString(R.string.RideCosts) + mContext.getString(R.string.CurrencySymbol) + travel.getCost());
        viewHolder.tvLockId.setText(mContext.getString(R.string.BicycleNumber) + Utils.getSpace() + travel.getLockNo());

        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row can be refilled without new lookups.
     */
    class ViewHolder {
        TextView tvTime;
        TextView tvLockId;
        TextView tv_cost_time;
        TextView tv_cost_money;
        ImageView iv1, iv2;
    }
}
