package com.torviria.russia.ui.personal.money.adapter;

import android.content.Context;

import com.torviria.russia.R;
import com.torviria.russia.bean.CardInfo;
import com.torviria.russia.ui.personal.adapter.GirdRechargeAdapter;

import java.util.List;

/**
 * Grid of time cards to buy: each cell shows the card's kind and price, the checked one
 * highlighted.
 */
public class GirdCardAdapter extends GirdRechargeAdapter {
    private static final int[] TYPES = {R.string.YearCardUser, R.string.MonthCardUser,
            R.string.WeekCardUser, R.string.DayCardUser};

    public GirdCardAdapter(Context context, List<CardInfo> list) {
        super(context, list);
    }

    /**
     * Types 1 to 4 are year, month, week and day cards; others show the generic name.
     */
    @Override
    protected String text(int position) {
        CardInfo card = (CardInfo) getItem(position);
        int type = card.getCardType();
        return mContext.getString(type >= 1 && type <= 4 ? TYPES[type - 1] : R.string.MembershipCards)
                + "\n" + mContext.getString(R.string.CurrencySymbol) + card.getCardPrice();
    }
}
