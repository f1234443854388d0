/*
 * Binding base with no view fields. Its constructor only forwards its three arguments to the
 * parent.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import androidx.annotation.NonNull;

public abstract class ActivityGameBinding extends LayoutBinding {
  protected ActivityGameBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
