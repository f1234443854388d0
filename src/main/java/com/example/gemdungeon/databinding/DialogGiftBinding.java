/*
 * Holds two TextViews, btnCancel and btnWatch, found by id under the root. The views in the layout
 * need only be TextViews or subclasses of TextView.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class DialogGiftBinding extends LayoutBinding {
  @NonNull public final TextView btnCancel;
  @NonNull public final TextView btnWatch;

  protected DialogGiftBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = _root.findViewById(R.id.btnCancel);
    this.btnWatch = _root.findViewById(R.id.btnWatch);
  }
}
