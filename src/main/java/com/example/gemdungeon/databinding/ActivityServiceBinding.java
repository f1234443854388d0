/*
 * Holds a single view, serviceWeb, looked up by id from the root. It is typed as a plain
 * FrameLayout, not a WebView.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class ActivityServiceBinding extends LayoutBinding {
  @NonNull public final FrameLayout serviceWeb;

  protected ActivityServiceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.serviceWeb = _root.findViewById(R.id.serviceWeb);
  }
}
