/*
 * Keeps four confirm-prefixed TextViews from one layout. The references are taken once when the
 * binding is constructed and are never updated.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class DialogConfirmBinding extends LayoutBinding {
  @NonNull public final TextView confirmTvCancel;
  @NonNull public final TextView confirmTvContent;
  @NonNull public final TextView confirmTvEnsure;
  @NonNull public final TextView confirmTvTitle;

  /**
   * The layout must define all four ids, because findViewById returns null for any id it lacks.
   */
  protected DialogConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmTvCancel = _root.findViewById(R.id.confirmTvCancel);
    this.confirmTvContent = _root.findViewById(R.id.confirmTvContent);
    this.confirmTvEnsure = _root.findViewById(R.id.confirmTvEnsure);
    this.confirmTvTitle = _root.findViewById(R.id.confirmTvTitle);
  }
}
