/*
 * Keeps the views of a layout with a FrameLayout banner, a back ImageView, a TabLayout, a top view
 * and a ViewPager2, all resolved by id during construction.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;
import com.example.gemdungeon.R;
import com.google.android.material.tabs.TabLayout;

public abstract class ActivityExchangeBinding extends LayoutBinding {
  @NonNull public final FrameLayout banner;
  @NonNull public final ImageView ivBack;
  @NonNull public final TabLayout tablayout;
  @NonNull public final View top;
  @NonNull public final ViewPager2 viewpager2;

  /**
   * The fields are final, so each reference is fixed here. A view later swapped into the tree
   * under the same id is not picked up.
   */
  protected ActivityExchangeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = _root.findViewById(R.id.banner);
    this.ivBack = _root.findViewById(R.id.ivBack);
    this.tablayout = _root.findViewById(R.id.tablayout);
    this.top = _root.findViewById(R.id.top);
    this.viewpager2 = _root.findViewById(R.id.viewpager2);
  }
}
