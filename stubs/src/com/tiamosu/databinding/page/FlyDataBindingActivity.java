// Stand-in for the tiamosu framework: an activity whose content is a data binding.
package com.tiamosu.databinding.page;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tiamosu.fly.base.BaseFlyActivity;

public abstract class FlyDataBindingActivity extends BaseFlyActivity {
    private ViewDataBinding dataBinding;

    @NonNull
    public abstract DataBindingConfig getDataBindingConfig();

    @Override
    protected void setContentView() {
        dataBinding = DataBindingUtil.setContentView(this, getDataBindingConfig().getLayoutId());
        dataBinding.setLifecycleOwner(this);
    }

    public ViewDataBinding getDataBinding() {
        return dataBinding;
    }
}
