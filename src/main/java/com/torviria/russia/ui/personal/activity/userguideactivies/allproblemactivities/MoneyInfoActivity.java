package com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities;

import com.torviria.russia.R;

/**
 * Help topic: the deposit and topping up.
 */
public class MoneyInfoActivity extends ProblemInfoActivity {
    public MoneyInfoActivity() {
        super(R.string.FaqMoneyTitle, R.string.FaqMoneyText);
    }
}
