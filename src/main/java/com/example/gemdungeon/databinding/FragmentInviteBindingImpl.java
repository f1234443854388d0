/*
 * Concrete invite screen binding that routes a back click to the view model and accepts the model
 * either directly or by variable id.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.example.gemdungeon.R;
import com.example.gemdungeon.ui.viewmodel.InviteViewModel;

public class FragmentInviteBindingImpl extends FragmentInviteBinding {
  /** BR id of the viewModel variable. */
  private static final int VIEW_MODEL = 1;

  public FragmentInviteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The back view calls the view model's back(), which posts `back` to the page.
    root.findViewById(R.id.inviteFragmentBack).setOnClickListener(v -> {
      // The model is read when the click arrives, so one set later still receives back(); with no
      // model, the click is ignored.
      if (mViewModel != null) mViewModel.back();
    });
    setRootTag(root);
  }

  @Override public void setViewModel(@Nullable InviteViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only id 1 is accepted; other ids return false, and a non-InviteViewModel value for id 1
    // throws at the cast.
    if (variableId != VIEW_MODEL) return false;
    setViewModel((InviteViewModel) variable);
    return true;
  }
}
