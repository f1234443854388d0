/*
 * Concrete develop screen binding that wires a back click to the view model and accepts the model
 * either directly or by variable id.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.example.gemdungeon.R;
import com.example.gemdungeon.ui.viewmodel.DevelopViewModel;

public class FragmentDevelopBindingImpl extends FragmentDevelopBinding {
  /** BR id of the viewModel variable. */
  private static final int VIEW_MODEL = 1;

  public FragmentDevelopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The back view calls the view model's back(), which posts `back` to the page.
    root.findViewById(R.id.developFragmentBack).setOnClickListener(v -> {
      // The click reads mViewModel at click time, so a model set after construction still gets the
      // call; with no model set, the click does nothing.
      if (mViewModel != null) mViewModel.back();
    });
    setRootTag(root);
  }

  @Override public void setViewModel(@Nullable DevelopViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any id other than 1 is refused with false. Passing id 1 with a value that is not a
    // DevelopViewModel makes the cast throw a ClassCastException.
    if (variableId != VIEW_MODEL) return false;
    setViewModel((DevelopViewModel) variable);
    return true;
  }
}
