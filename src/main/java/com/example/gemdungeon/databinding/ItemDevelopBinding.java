/*
 * Holds a develop item's state and title text views, each looked up by id under the item root
 * once, after the parent constructor runs.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class ItemDevelopBinding extends LayoutBinding {
  @NonNull public final TextView itemDevelopState;
  @NonNull public final TextView itemDevelopTitle;

  protected ItemDevelopBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDevelopState = _root.findViewById(R.id.itemDevelopState);
    this.itemDevelopTitle = _root.findViewById(R.id.itemDevelopTitle);
  }
}
