/*
 * Holds two TextViews and a WebView from one layout, each found once by id while the binding is
 * constructed.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class DialogPrivacyBinding extends LayoutBinding {
  @NonNull public final TextView privacyTvAgree;
  @NonNull public final TextView privacyTvDeny;
  @NonNull public final WebView privacyWebview;

  /**
   * privacyWebview is declared as a WebView, so the layout must hold a WebView or a subclass
   * there, or this cast throws ClassCastException.
   */
  protected DialogPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privacyTvAgree = _root.findViewById(R.id.privacyTvAgree);
    this.privacyTvDeny = _root.findViewById(R.id.privacyTvDeny);
    this.privacyWebview = _root.findViewById(R.id.privacyWebview);
  }
}
