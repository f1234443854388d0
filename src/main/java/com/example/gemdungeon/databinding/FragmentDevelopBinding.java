/*
 * Binds a develop screen's top view and list, and carries a nullable DevelopViewModel. Subclasses
 * store the model through setViewModel, and getViewModel returns the last stored value.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.example.gemdungeon.R;
import com.example.gemdungeon.ui.viewmodel.DevelopViewModel;

public abstract class FragmentDevelopBinding extends LayoutBinding {
  @NonNull public final View developFragmentTop;
  @NonNull public final RecyclerView inviteFragmentRv;
  /**
   * Protected so the concrete subclass can assign it; it is null until setViewModel stores a
   * model.
   */
  @Nullable protected DevelopViewModel mViewModel;

  protected FragmentDevelopBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.developFragmentTop = _root.findViewById(R.id.developFragmentTop);
    this.inviteFragmentRv = _root.findViewById(R.id.inviteFragmentRv);
  }

  @Nullable public DevelopViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The concrete class only stores the model here; it attaches no observers.
   */
  public abstract void setViewModel(@Nullable DevelopViewModel viewModel);
}
