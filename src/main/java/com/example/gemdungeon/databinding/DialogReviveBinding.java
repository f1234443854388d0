/*
 * Holds two TextViews, btnClose and btnWatch. btnWatch uses the same id as DialogGiftBinding, but
 * each lookup searches only this root, so no clash arises.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class DialogReviveBinding extends LayoutBinding {
  @NonNull public final TextView btnClose;
  @NonNull public final TextView btnWatch;

  protected DialogReviveBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = _root.findViewById(R.id.btnClose);
    this.btnWatch = _root.findViewById(R.id.btnWatch);
  }
}
