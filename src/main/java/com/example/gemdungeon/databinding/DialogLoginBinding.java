/*
 * Binds a layout with three EditTexts, an AppCompatButton, two ImageViews and three TextViews.
 * Every reference is found by id once in the constructor and kept final.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import com.example.gemdungeon.R;

public abstract class DialogLoginBinding extends LayoutBinding {
  /**
   * loginBtCode is typed AppCompatButton, so the view under that id must be that class or a
   * subclass; a plain Button fails the cast.
   */
  @NonNull public final AppCompatButton loginBtCode;
  @NonNull public final TextView loginBtLogin;
  @NonNull public final EditText loginEdCode;
  @NonNull public final EditText loginEdPhone;
  @NonNull public final ImageView loginEye;
  @NonNull public final ImageView loginIvSelect;
  @NonNull public final TextView loginTvPrivacy;
  @NonNull public final TextView loginWx;
  @NonNull public final EditText loginyPwd;

  protected DialogLoginBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginBtCode = _root.findViewById(R.id.loginBtCode);
    this.loginBtLogin = _root.findViewById(R.id.loginBtLogin);
    this.loginEdCode = _root.findViewById(R.id.loginEdCode);
    this.loginEdPhone = _root.findViewById(R.id.loginEdPhone);
    this.loginEye = _root.findViewById(R.id.loginEye);
    this.loginIvSelect = _root.findViewById(R.id.loginIvSelect);
    this.loginTvPrivacy = _root.findViewById(R.id.loginTvPrivacy);
    this.loginWx = _root.findViewById(R.id.loginWx);
    // The field loginyPwd matches its id, R.id.loginyPwd. Renaming the id in the layout requires
    // changing this lookup to match.
    this.loginyPwd = _root.findViewById(R.id.loginyPwd);
  }
}
