/*
 * Binds a layout with two EditTexts, two ImageViews and four TextViews. The lookups run once in
 * the constructor, and the final fields keep those references.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class DialogPwdloginBinding extends LayoutBinding {
  @NonNull public final ImageView loginEye;
  @NonNull public final TextView loginForget;
  @NonNull public final EditText loginPwd;
  @NonNull public final TextView loginPwdBtLogin;
  @NonNull public final TextView loginPwdBtRegister;
  @NonNull public final EditText loginPwdEdPhone;
  @NonNull public final ImageView loginPwdIvSelect;
  @NonNull public final TextView loginPwdTvPrivacy;

  /**
   * All eight ids must exist in the inflated layout, because findViewById returns null for any id
   * it cannot find.
   */
  protected DialogPwdloginBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    // loginEye uses the same id as DialogLoginBinding. The lookups stay within this binding's own
    // _root, so the two layouts do not clash.
    this.loginEye = _root.findViewById(R.id.loginEye);
    this.loginForget = _root.findViewById(R.id.loginForget);
    this.loginPwd = _root.findViewById(R.id.loginPwd);
    this.loginPwdBtLogin = _root.findViewById(R.id.loginPwdBtLogin);
    this.loginPwdBtRegister = _root.findViewById(R.id.loginPwdBtRegister);
    this.loginPwdEdPhone = _root.findViewById(R.id.loginPwdEdPhone);
    this.loginPwdIvSelect = _root.findViewById(R.id.loginPwdIvSelect);
    this.loginPwdTvPrivacy = _root.findViewById(R.id.loginPwdTvPrivacy);
  }
}
