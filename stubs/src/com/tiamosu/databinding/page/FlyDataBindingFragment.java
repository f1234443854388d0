// Stand-in for the tiamosu framework: a fragment whose view is a data binding.
package com.tiamosu.databinding.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tiamosu.fly.base.BaseFlyFragment;

public abstract class FlyDataBindingFragment extends BaseFlyFragment {
    private ViewDataBinding dataBinding;

    @NonNull
    public abstract DataBindingConfig getDataBindingConfig();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, getDataBindingConfig().getLayoutId(), container, false);
        dataBinding.setLifecycleOwner(getViewLifecycleOwner());
        return dataBinding.getRoot();
    }

    public ViewDataBinding getDataBinding() {
        return dataBinding;
    }
}
