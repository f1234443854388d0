package com.example.gemdungeon.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of this module's bindings: their layouts hold no binding expressions, so nothing is ever
 * pending. A binding with a variable overrides setVariable.
 */
public abstract class LayoutBinding extends ViewDataBinding {
  protected LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override protected void executeBindings() {}
}
