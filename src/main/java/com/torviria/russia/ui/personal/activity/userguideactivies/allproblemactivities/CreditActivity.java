/*
 * Binds the credit help screen's title and text strings, which the shared parent screen lays out
 * and shows.
 */
package com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities;

import com.torviria.russia.R;

/**
 * Help topic: credit points.
 */
public class CreditActivity extends ProblemInfoActivity {
    public CreditActivity() {
        super(R.string.FaqCreditTitle, R.string.FaqCreditText);
    }
}
