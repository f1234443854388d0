/*
 * Binds an invite screen: a copy button, link text, an image view, a list with an empty-state text
 * view, and a top view, plus a nullable InviteViewModel. Concrete subclasses store the model
 * through setViewModel, and getViewModel returns it as stored.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.example.gemdungeon.R;
import com.example.gemdungeon.ui.viewmodel.InviteViewModel;

public abstract class FragmentInviteBinding extends LayoutBinding {
  @NonNull public final Button inviteFragmentCopy;
  @NonNull public final TextView inviteFragmentEmptyTv;
  @NonNull public final ImageView inviteFragmentErweima;
  @NonNull public final TextView inviteFragmentLink;
  /**
   * This id is the same R.id.inviteFragmentRv that the develop screen binding uses for its list,
   * so the two layouts share one resource id.
   */
  @NonNull public final RecyclerView inviteFragmentRv;
  @NonNull public final View inviteFragmentTop;
  /**
   * Null until a subclass assigns it, so getViewModel can return null and callers must check.
   */
  @Nullable protected InviteViewModel mViewModel;

  /**
   * Views are found once here, after the parent constructor; each id must map to a view of the
   * declared type.
   */
  protected FragmentInviteBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inviteFragmentCopy = _root.findViewById(R.id.inviteFragmentCopy);
    this.inviteFragmentEmptyTv = _root.findViewById(R.id.inviteFragmentEmptyTv);
    this.inviteFragmentErweima = _root.findViewById(R.id.inviteFragmentErweima);
    this.inviteFragmentLink = _root.findViewById(R.id.inviteFragmentLink);
    this.inviteFragmentRv = _root.findViewById(R.id.inviteFragmentRv);
    this.inviteFragmentTop = _root.findViewById(R.id.inviteFragmentTop);
  }

  @Nullable public InviteViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable InviteViewModel viewModel);
}
