/*
 * Binds a layout with a back ImageView, a top view, a start TextView, a wheel ImageView and two
 * more TextViews, all found once by id.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class ActivityWheelBinding extends LayoutBinding {
  @NonNull public final ImageView ivBack;
  @NonNull public final View top;
  @NonNull public final TextView wheelBtnStart;
  @NonNull public final ImageView wheelIv;
  @NonNull public final TextView wheelTvNum;
  @NonNull public final TextView wheelTvPrizes;

  /**
   * top is typed as View, so any view type under that id works. The other five fields need exactly
   * their declared types or a subclass.
   */
  protected ActivityWheelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = _root.findViewById(R.id.ivBack);
    this.top = _root.findViewById(R.id.top);
    this.wheelBtnStart = _root.findViewById(R.id.wheelBtnStart);
    this.wheelIv = _root.findViewById(R.id.wheelIv);
    this.wheelTvNum = _root.findViewById(R.id.wheelTvNum);
    this.wheelTvPrizes = _root.findViewById(R.id.wheelTvPrizes);
  }
}
