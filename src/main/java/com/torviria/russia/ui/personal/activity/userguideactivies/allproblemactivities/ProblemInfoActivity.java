/*
 * A help-topic screen whose subclasses each supply a title and a text string resource; onCreate
 * sets the shared layout, then a title bar with a back button, then the text.
 */
package com.torviria.russia.ui.personal.activity.userguideactivies.allproblemactivities;

import android.os.Bundle;
import android.widget.TextView;

import com.torviria.russia.R;
import com.torviria.russia.ui.common.TitleActivity;

/**
 * A help topic: a title and one text, both given by the subclass.
 */
public abstract class ProblemInfoActivity extends TitleActivity {
    private final int title, content;

    protected ProblemInfoActivity(int title, int content) {
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById below, which would find no tv_content without this
        // layout.
        setContentView(R.layout.activity_problem_info);
        initTitle(getString(title));
        initBack();
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }
}
