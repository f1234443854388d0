/*
 * Gives a login screen its views (phone and password edit fields, a login button, del, eye and
 * privacy images, a privacy row and three text views) and holds the LoginViewModel that the
 * concrete subclass sets and observes. The views are resolved by id once in the constructor; the
 * model starts as null.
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
import com.example.gemdungeon.ui.viewmodel.LoginViewModel;

public abstract class FragmentLoginBinding extends LayoutBinding {
  @NonNull public final Button btnLogin;
  @NonNull public final EditText etPhone;
  @NonNull public final EditText etPwd;
  /**
   * This view's visibility is set by the subclass from the model's showDel value, not by anything
   * in this class.
   */
  @NonNull public final ImageView ivDel;
  @NonNull public final ImageView ivEye;
  @NonNull public final ImageView ivPrivacy;
  @NonNull public final LinearLayout llPrivacy;
  @NonNull public final TextView tvCode;
  @NonNull public final TextView tvPrivacy;
  @NonNull public final TextView tvPwd;
  /**
   * Protected so the subclass can swap it while moving its property callback; it stays null until
   * setViewModel runs.
   */
  @Nullable protected LoginViewModel mViewModel;

  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = _root.findViewById(R.id.btnLogin);
    this.etPhone = _root.findViewById(R.id.etPhone);
    this.etPwd = _root.findViewById(R.id.etPwd);
    this.ivDel = _root.findViewById(R.id.ivDel);
    this.ivEye = _root.findViewById(R.id.ivEye);
    this.ivPrivacy = _root.findViewById(R.id.ivPrivacy);
    this.llPrivacy = _root.findViewById(R.id.llPrivacy);
    this.tvCode = _root.findViewById(R.id.tvCode);
    this.tvPrivacy = _root.findViewById(R.id.tvPrivacy);
    this.tvPwd = _root.findViewById(R.id.tvPwd);
  }

  @Nullable public LoginViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass stores the model, moves its showDel callback to the new model and refreshes the
   * del icon.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);
}
