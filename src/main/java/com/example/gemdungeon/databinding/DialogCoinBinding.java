/*
 * Holds a FrameLayout and four TextViews of one layout, all with the coin prefix, each resolved
 * once by id at construction.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class DialogCoinBinding extends LayoutBinding {
  @NonNull public final FrameLayout coinNative;
  @NonNull public final TextView coinTvCancel;
  @NonNull public final TextView coinTvContent;
  @NonNull public final TextView coinTvEnsure;
  @NonNull public final TextView coinTvTitle;

  /**
   * Each id is searched for within _root only, so identical ids in other inflated layouts cannot
   * be picked up by mistake.
   */
  protected DialogCoinBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coinNative = _root.findViewById(R.id.coinNative);
    this.coinTvCancel = _root.findViewById(R.id.coinTvCancel);
    this.coinTvContent = _root.findViewById(R.id.coinTvContent);
    this.coinTvEnsure = _root.findViewById(R.id.coinTvEnsure);
    this.coinTvTitle = _root.findViewById(R.id.coinTvTitle);
  }
}
