/*
 * Holds an address item's four text views (default marker, description, name and phone), each
 * found by id under the item root once, at construction.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class ItemAddressBinding extends LayoutBinding {
  @NonNull public final TextView addressDefault;
  @NonNull public final TextView addressDes;
  @NonNull public final TextView addressName;
  @NonNull public final TextView addressPhone;

  /**
   * The lookups run after the parent constructor, and each id must resolve to a TextView or a
   * subclass.
   */
  protected ItemAddressBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressDefault = _root.findViewById(R.id.addressDefault);
    this.addressDes = _root.findViewById(R.id.addressDes);
    this.addressName = _root.findViewById(R.id.addressName);
    this.addressPhone = _root.findViewById(R.id.addressPhone);
  }
}
