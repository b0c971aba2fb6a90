/*
 * Binds the title bar's right text view and the nickname input of EditNicknameActivity. unbind
 * sets both back to null, and no click listeners are attached.
 */
package com.torviria.russia.ui.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torviria.russia.R;

public class EditNicknameActivity$$ViewBinder<T extends EditNicknameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
  }

  @Override public void unbind(T target) {
    target.tvRight = null;
    target.etInput = null;
  }
}
