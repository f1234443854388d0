/*
 * Holds typed references to an address list screen's views (two text views, a recycler view and a
 * top view), each found by id under the root once, at construction.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.example.gemdungeon.R;

public abstract class FragmentAddressBinding extends LayoutBinding {
  @NonNull public final TextView addressAdd;
  @NonNull public final TextView addressBack;
  @NonNull public final RecyclerView addressRv;
  @NonNull public final View addressTop;

  /**
   * The lookups run after the superclass constructor returns; each id must name a view of the
   * declared type, or the assignment throws a ClassCastException.
   */
  protected FragmentAddressBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressAdd = _root.findViewById(R.id.addressAdd);
    this.addressBack = _root.findViewById(R.id.addressBack);
    this.addressRv = _root.findViewById(R.id.addressRv);
    this.addressTop = _root.findViewById(R.id.addressTop);
  }
}
