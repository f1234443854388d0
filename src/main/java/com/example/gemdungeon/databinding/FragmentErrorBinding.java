/*
 * Holds an error screen's two text views, a name and a description, each resolved by id under the
 * root in the constructor, after the parent constructor.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class FragmentErrorBinding extends LayoutBinding {
  @NonNull public final TextView errorTvDes;
  @NonNull public final TextView errorTvName;

  protected FragmentErrorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorTvDes = _root.findViewById(R.id.errorTvDes);
    this.errorTvName = _root.findViewById(R.id.errorTvName);
  }
}
