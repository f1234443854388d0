/*
 * Holds a list screen's FastScrollRecyclerView and an empty-state text view, each found by id
 * under the root when the binding is constructed.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;
import com.example.gemdungeon.fastscroll.views.FastScrollRecyclerView;

public abstract class FragmentItemBinding extends LayoutBinding {
  @NonNull public final TextView emptyTv;
  /**
   * Typed as FastScrollRecyclerView, so the layout's recyclerView view must be that class or a
   * subclass for the assignment to succeed.
   */
  @NonNull public final FastScrollRecyclerView recyclerView;

  protected FragmentItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyTv = _root.findViewById(R.id.emptyTv);
    this.recyclerView = _root.findViewById(R.id.recyclerView);
  }
}
