/*
 * Holds typed view references for a layout with a TextView button, a CodeInputView, a back
 * ImageView, a top view and two TextViews, each found once by id when the binding is constructed.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import codeinput.CodeInputView;
import com.example.gemdungeon.R;

public abstract class ActivityCodeBinding extends LayoutBinding {
  @NonNull public final TextView btn;
  @NonNull public final CodeInputView code;
  @NonNull public final ImageView ivBack;
  @NonNull public final View top;
  @NonNull public final TextView tvCountDown;
  @NonNull public final TextView tvPhone;

  /**
   * The lookups search _root's tree. Each result is cast to its field's type, so a view of another
   * type under an id throws ClassCastException here.
   */
  protected ActivityCodeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = _root.findViewById(R.id.btn);
    this.code = _root.findViewById(R.id.code);
    this.ivBack = _root.findViewById(R.id.ivBack);
    this.top = _root.findViewById(R.id.top);
    this.tvCountDown = _root.findViewById(R.id.tvCountDown);
    this.tvPhone = _root.findViewById(R.id.tvPhone);
  }
}
