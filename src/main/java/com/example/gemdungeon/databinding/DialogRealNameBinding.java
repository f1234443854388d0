/*
 * Keeps a TextView and two EditTexts from one layout, all realName-prefixed and each found by id
 * at construction.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class DialogRealNameBinding extends LayoutBinding {
  @NonNull public final TextView realNameBtLogin;
  @NonNull public final EditText realNameEdCode;
  @NonNull public final EditText realNameEdPhone;

  /**
   * Both inputs are typed EditText, so their views must be EditText or a subclass, or the cast
   * here throws ClassCastException.
   */
  protected DialogRealNameBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.realNameBtLogin = _root.findViewById(R.id.realNameBtLogin);
    this.realNameEdCode = _root.findViewById(R.id.realNameEdCode);
    this.realNameEdPhone = _root.findViewById(R.id.realNameEdPhone);
  }
}
