/*
 * Concrete login binding that keeps the del icon's visibility in step with the view model's
 * showDel flag. setViewModel moves a single property callback from the old model to the new one
 * and refreshes at once, and each later showDel change calls updateDel again.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import com.example.gemdungeon.ui.viewmodel.LoginViewModel;

public class FragmentLoginBindingImpl extends FragmentLoginBinding {
  /** BR id of the viewModel variable. */
  private static final int VIEW_MODEL = 1;

  public FragmentLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  /** Shows the clear icon while the view model's showDel is true. */
  private final Observable.OnPropertyChangedCallback showDelCallback = new Observable.OnPropertyChangedCallback() {
    @Override public void onPropertyChanged(Observable sender, int propertyId) {
      updateDel();
    }
  };

  @Override public void setViewModel(@Nullable LoginViewModel viewModel) {
    // Detaching first stops a replaced model from updating this binding; setting the same model
    // again removes, then re-adds, its one callback.
    if (mViewModel != null) mViewModel.getShowDel().removeOnPropertyChangedCallback(showDelCallback);
    mViewModel = viewModel;
    if (viewModel != null) viewModel.getShowDel().addOnPropertyChangedCallback(showDelCallback);
    // The refresh runs at once because the callback fires only on later changes.
    updateDel();
  }

  private void updateDel() {
    // Example: showDel true gives VISIBLE; showDel false, or no model, gives GONE, which also
    // frees the icon's layout space.
    ivDel.setVisibility(mViewModel != null && mViewModel.getShowDel().get() ? View.VISIBLE : View.GONE);
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId != VIEW_MODEL) return false;
    setViewModel((LoginViewModel) variable);
    return true;
  }
}
