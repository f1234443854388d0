/*
 * Holds two TextViews and an ImageView from one layout, found by id once when the binding is
 * constructed and kept final.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class DialogWheelRewardBinding extends LayoutBinding {
  @NonNull public final TextView wheelRewardBtn;
  @NonNull public final ImageView wheelRewardClose;
  @NonNull public final TextView wheelRewardTvContent;

  /**
   * The lookups run in declaration order after super. The layout must include all three ids,
   * because findViewById returns null otherwise.
   */
  protected DialogWheelRewardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wheelRewardBtn = _root.findViewById(R.id.wheelRewardBtn);
    this.wheelRewardClose = _root.findViewById(R.id.wheelRewardClose);
    this.wheelRewardTvContent = _root.findViewById(R.id.wheelRewardTvContent);
  }
}
