/*
 * Keeps a background ImageView, a TabLayout and a ViewPager2 from one layout, found by id when the
 * binding is built.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;
import com.example.gemdungeon.R;
import com.google.android.material.tabs.TabLayout;

public abstract class ActivityRegisterBinding extends LayoutBinding {
  @NonNull public final ImageView ivBg;
  @NonNull public final TabLayout tablayout;
  @NonNull public final ViewPager2 viewpager2;

  /**
   * The tab and pager references come from the same root, so both views must live in this layout's
   * tree or findViewById returns null for them.
   */
  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBg = _root.findViewById(R.id.ivBg);
    this.tablayout = _root.findViewById(R.id.tablayout);
    this.viewpager2 = _root.findViewById(R.id.viewpager2);
  }
}
