/*
 * Shows a process description screen whose title bar reacts to scrolling. onCreate binds the
 * views, registers the activity with ActivityTaskManager, converts 180 into the fade distance
 * height and listens to the scroll view. onScrollChanged fades the first title out over the upper
 * half of that distance and the second title in over the lower half, while the bar background goes
 * from transparent to opaque across the whole distance. The return button closes the screen, and
 * the login button opens LoginActivity on top of it.
 */
package com.torviria.russia.ui.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torviria.russia.R;
import com.torviria.russia.ui.common.BaseActivity;
import com.torviria.russia.ui.register.LoginActivity;
import com.torviria.russia.util.StatusBarUtils;
import com.torviria.russia.util.manager.ActivityTaskManager;
import com.torviria.russia.widget.ObservableScrollView;

/**
 *  名称：流程说明
 */
public class ProcessDescriptionActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener{
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.title_layout)
    LinearLayout title_layout;
    @Bind(R.id.scroll_view)
    ObservableScrollView scrollView;
    private int height;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.light_blue_color);
        setContentView(R.layout.activity_process_description);
        ActivityTaskManager.getInstance().putActivity(this);
        ButterKnife.bind(this);

        // height is the scroll offset at which both fades complete, and the two title stages split
        // it at height/2.
        height = dip2px(this, 180);
        scrollView.setScrollViewListener(this);
    }

    @OnClick({R.id.iv_return,R.id.btn_login})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_login:
                Intent intentLogin = new Intent(this, LoginActivity.class);
                // The screen is not finished here, so backing out of LoginActivity returns to it.
                startActivity(intentLogin);
                break;
        }
    }



    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        float scale=1;
        float alpha;
        // 上部分
        if (y <= 0) {
            tv_title.setTextColor(Color.argb(255, 254, 254, 254));
            tv_title.setText("法瑞纳单车");
        } else if (y > 0 && y <= height/2) {
            // The int difference is cast to float before dividing, so the scale is not truncated;
            // with height 360, y = 90 gives (180-90)/180 = 0.5 and alpha 127.
            scale=(float)(height/2-y)/(height/2);
            alpha = (255 * scale);
            tv_title.setText("法瑞纳单车");
            tv_title.setTextColor(Color.argb((int) alpha, 254, 254, 254));
        }else if(y > height/2 && y < height){//下部分
            // The lower half fades the second title in. y = 270 gives (270-180)/180 = 0.5,
            // alpha 127.
            scale=(float)(y-height/2)/(height/2);
            alpha = (255 * scale);
            tv_title.setTextColor(Color.argb((int) alpha, 254, 254, 254));
            tv_title.setText("个人中心");
        }  else {
            // At or past height the second title is shown opaque.
            tv_title.setTextColor(Color.argb(255, 254, 254, 254));
            tv_title.setText("个人中心");
        }

        // 标题栏背景随滚动渐变
        if (y <= 0) {
            title_layout.setBackgroundColor(Color.argb(0, 152, 200, 232));
        } else if (y > 0 && y < height) {
            // The background alpha follows y/height across the whole range; with height 360, y =
            // 90 gives 0.25 and alpha 63 after the int cast.
            scale=(float)y/height;
            alpha = (255 * scale);
            title_layout.setBackgroundColor(Color.argb((int) alpha, 152, 200, 232));
        } else {
            title_layout.setBackgroundColor(Color.argb(255, 152, 200, 232));
        }
    }
}
