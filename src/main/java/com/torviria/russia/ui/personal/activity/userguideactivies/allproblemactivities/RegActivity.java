package com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities;

import com.torviria.russia.R;

/**
 * Help topic: registering and logging in.
 */
public class RegActivity extends ProblemInfoActivity {
    public RegActivity() {
        super(R.string.FaqRegTitle, R.string.FaqRegText);
    }
}
