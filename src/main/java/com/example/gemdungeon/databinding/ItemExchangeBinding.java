/*
 * Holds an exchange item's image view and its name and term text views, all resolved by id under
 * the root once, when the binding is constructed.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class ItemExchangeBinding extends LayoutBinding {
  @NonNull public final ImageView exchangeIv;
  @NonNull public final TextView exchangeTvName;
  @NonNull public final TextView exchangeTvTerm;

  protected ItemExchangeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exchangeIv = _root.findViewById(R.id.exchangeIv);
    this.exchangeTvName = _root.findViewById(R.id.exchangeTvName);
    this.exchangeTvTerm = _root.findViewById(R.id.exchangeTvTerm);
  }
}
