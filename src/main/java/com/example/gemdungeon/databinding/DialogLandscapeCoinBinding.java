/*
 * Holds four TextViews with tv-prefixed names from one layout, looked up once by id during
 * construction.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class DialogLandscapeCoinBinding extends LayoutBinding {
  @NonNull public final TextView tvCancel;
  @NonNull public final TextView tvContent;
  @NonNull public final TextView tvEnsure;
  @NonNull public final TextView tvTitle;

  /**
   * These ids are short, generic names. Each lookup scans only _root's subtree, so same-named ids
   * in other layouts do not interfere.
   */
  protected DialogLandscapeCoinBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = _root.findViewById(R.id.tvCancel);
    this.tvContent = _root.findViewById(R.id.tvContent);
    this.tvEnsure = _root.findViewById(R.id.tvEnsure);
    this.tvTitle = _root.findViewById(R.id.tvTitle);
  }
}
