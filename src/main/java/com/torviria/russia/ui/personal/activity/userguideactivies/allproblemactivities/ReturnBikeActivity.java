/*
 * Binds the bike-return help screen's title and text strings; ProblemInfoActivity lays them out
 * and shows them.
 */
package com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities;

import com.torviria.russia.R;

/**
 * Help topic: returning a bike.
 */
public class ReturnBikeActivity extends ProblemInfoActivity {
    public ReturnBikeActivity() {
        super(R.string.FaqReturnTitle, R.string.FaqReturnText);
    }
}
