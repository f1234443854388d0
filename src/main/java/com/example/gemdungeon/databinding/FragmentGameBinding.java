/*
 * Exposes a game screen's one FrameLayout, found by its gameWeb id under the root once, when the
 * binding is constructed.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class FragmentGameBinding extends LayoutBinding {
  @NonNull public final FrameLayout gameWeb;

  protected FragmentGameBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gameWeb = _root.findViewById(R.id.gameWeb);
  }
}
