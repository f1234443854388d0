/*
 * Keeps an AppCompatButton, a TextView, three EditTexts and an ImageView from one layout, each
 * looked up by id at construction.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import com.example.gemdungeon.R;

/**
 * The modify-prefixed views and loginBtCode must all exist in the layout, because findViewById
 * returns null otherwise.
 */
public abstract class DialogModifypwdBinding extends LayoutBinding {
  @NonNull public final AppCompatButton loginBtCode;
  @NonNull public final TextView modifyBtPwd;
  @NonNull public final EditText modifyEdCode;
  @NonNull public final EditText modifyEdPhone;
  @NonNull public final ImageView modifyEye;
  @NonNull public final EditText modifyNewpwd;

  protected DialogModifypwdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    // loginBtCode uses the same id as in DialogLoginBinding. This works because each binding
    // searches only its own root.
    this.loginBtCode = _root.findViewById(R.id.loginBtCode);
    this.modifyBtPwd = _root.findViewById(R.id.modifyBtPwd);
    this.modifyEdCode = _root.findViewById(R.id.modifyEdCode);
    this.modifyEdPhone = _root.findViewById(R.id.modifyEdPhone);
    this.modifyEye = _root.findViewById(R.id.modifyEye);
    this.modifyNewpwd = _root.findViewById(R.id.modifyNewpwd);
  }
}
