/*
 * Shows a dialog with an image loaded from a URL, a title and body text, and a close icon that
 * dismisses it. The constructor applies the loading_dialog style and builds the view straight
 * away, so the dialog can be shown as soon as it is constructed.
 */
package com.torviria.russia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.russia.R;
import com.torviria.russia.util.Utils;
import com.squareup.picasso.Picasso;

public class AdvertisingDialog extends Dialog {
    private String TAG = AdvertisingDialog.class.getSimpleName();

    private Context mContext;

    public AdvertisingDialog(Context context, String url, String title, String content) {
        super(context, R.style.loading_dialog);
        this.mContext = context;
        initView(context, url, title, content);
    }

    private void initView(Context context, String url, String title, String content) {
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_advertising, null);
        // Setting MATCH_PARENT in both directions makes the inflated layout fill the dialog
        // window.
        setContentView(mView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) mView.findViewById(R.id.tv_content);
        ImageView ivAd = (ImageView) mView.findViewById(R.id.iv_advertising);
        ImageView ivClose = (ImageView) mView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // When Utils.checkActivityNoValid returns true, no Picasso request is made, which leaves
        // the image view empty while the title and text still show.
        if (!Utils.checkActivityNoValid(mContext)) {
            Picasso.with(mContext).load(url).into(ivAd);
        }
        tvTitle.setText(title);
        tvContent.setText(content);
    }
}
