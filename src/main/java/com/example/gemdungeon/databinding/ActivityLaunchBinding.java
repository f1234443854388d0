/*
 * Holds three views of a layout, a FrameLayout container, a TextView and an ImageView, each looked
 * up once by id.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class ActivityLaunchBinding extends LayoutBinding {
  @NonNull public final FrameLayout launchAdContainer;
  @NonNull public final TextView launchAddicted;
  @NonNull public final ImageView launchYear;

  /**
   * A wrong view type under any of these ids fails here with ClassCastException, because each
   * result is cast to its field's type.
   */
  protected ActivityLaunchBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.launchAdContainer = _root.findViewById(R.id.launchAdContainer);
    this.launchAddicted = _root.findViewById(R.id.launchAddicted);
    this.launchYear = _root.findViewById(R.id.launchYear);
  }
}
