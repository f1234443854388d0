/*
 * Gives a register screen its views (phone, password and repeat password edit fields, a getCode
 * button, del, eye, eyeAgain and privacy images, a privacy row and text) and holds the
 * RegisterViewModel that the subclass sets and observes. The views are found by id once at
 * construction; the model starts as null.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.example.gemdungeon.R;
import com.example.gemdungeon.ui.viewmodel.RegisterViewModel;

public abstract class FragmentRegisterBinding extends LayoutBinding {
  @NonNull public final EditText etPhone;
  @NonNull public final EditText etPwd;
  @NonNull public final EditText etPwdAgain;
  @NonNull public final Button getCode;
  /**
   * The subclass drives this icon's visibility from the model's showDel flag.
   */
  @NonNull public final ImageView ivDel;
  @NonNull public final ImageView ivEye;
  /**
   * A second eye image paired with etPwdAgain, separate from ivEye, so each password field has its
   * own image view.
   */
  @NonNull public final ImageView ivEyeAgain;
  @NonNull public final ImageView ivPrivacy;
  @NonNull public final LinearLayout llPrivacy;
  @NonNull public final TextView tvPrivacy;
  /**
   * Null until the subclass assigns it in setViewModel, so getViewModel may return null.
   */
  @Nullable protected RegisterViewModel mViewModel;

  protected FragmentRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPhone = _root.findViewById(R.id.etPhone);
    this.etPwd = _root.findViewById(R.id.etPwd);
    this.etPwdAgain = _root.findViewById(R.id.etPwdAgain);
    this.getCode = _root.findViewById(R.id.getCode);
    this.ivDel = _root.findViewById(R.id.ivDel);
    this.ivEye = _root.findViewById(R.id.ivEye);
    this.ivEyeAgain = _root.findViewById(R.id.ivEyeAgain);
    this.ivPrivacy = _root.findViewById(R.id.ivPrivacy);
    this.llPrivacy = _root.findViewById(R.id.llPrivacy);
    this.tvPrivacy = _root.findViewById(R.id.tvPrivacy);
  }

  @Nullable public RegisterViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass stores the model, moves its showDel callback onto the new model and refreshes the
   * del icon.
   */
  public abstract void setViewModel(@Nullable RegisterViewModel viewModel);
}
