/*
 * Binds a layout holding a TextView button, two EditText password fields, two eye ImageViews, a
 * back ImageView and a top view, each found once by id.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class ActivityForgetPwdBinding extends LayoutBinding {
  @NonNull public final TextView btnModify;
  @NonNull public final EditText etPwd;
  @NonNull public final EditText etPwdAgain;
  @NonNull public final ImageView ivBack;
  @NonNull public final ImageView ivEye;
  @NonNull public final ImageView ivEyeAgain;
  @NonNull public final View top;

  /**
   * The lookups run once, in declaration order, after the parent constructor. The layout must
   * contain every id, because findViewById returns null for a missing one.
   */
  protected ActivityForgetPwdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnModify = _root.findViewById(R.id.btnModify);
    this.etPwd = _root.findViewById(R.id.etPwd);
    this.etPwdAgain = _root.findViewById(R.id.etPwdAgain);
    this.ivBack = _root.findViewById(R.id.ivBack);
    this.ivEye = _root.findViewById(R.id.ivEye);
    this.ivEyeAgain = _root.findViewById(R.id.ivEyeAgain);
    this.top = _root.findViewById(R.id.top);
  }
}
