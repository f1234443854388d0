/*
 * Exposes the one text view of an app info screen, found by id under the root when the binding is
 * built, after the superclass constructor returns.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class FragmentAppinfoBinding extends LayoutBinding {
  @NonNull public final TextView appInfoTv;

  protected FragmentAppinfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appInfoTv = _root.findViewById(R.id.appInfoTv);
  }
}
