/*
 * Concrete error screen binding with no local fields; the constructor forwards both arguments to
 * the parent, then calls setRootTag on the root.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class FragmentErrorBindingImpl extends FragmentErrorBinding {
  public FragmentErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }
}
