/*
 * Holds one view reference, a BottomNavigationBar found by the id navigationBar in the root's tree
 * when the binding is constructed, and kept final.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import bottombar.BottomNavigationBar;
import com.example.gemdungeon.R;

public abstract class ActivityHomeBinding extends LayoutBinding {
  @NonNull public final BottomNavigationBar navigationBar;

  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationBar = _root.findViewById(R.id.navigationBar);
  }
}
