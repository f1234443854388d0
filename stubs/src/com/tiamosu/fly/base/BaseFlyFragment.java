// Stand-in for the tiamosu framework: the page template fragment.
package com.tiamosu.fly.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFlyFragment extends Fragment {
    public final Handler handler = new Handler(Looper.getMainLooper());
    private boolean businessDone;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initParameters(getArguments());
        initView(view);
        initEvent();
        createObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) dispatchVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) onFlySupportInvisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) return;
        if (hidden) onFlySupportInvisible();
        else dispatchVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        businessDone = false;
    }

    /** doBusiness runs once per view, when the page is first seen. */
    private void dispatchVisible() {
        if (!businessDone) {
            businessDone = true;
            doBusiness();
        }
        onFlySupportVisible();
    }

    public void onFlySupportVisible() {
    }

    public void onFlySupportInvisible() {
    }

    public void initParameters(@Nullable Bundle bundle) {
    }

    public void initView(View rootView) {
    }

    public void initEvent() {
    }

    public void createObserver() {
    }

    public void doBusiness() {
    }

    public Handler getHandler() {
        return handler;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /** Removes every pending runnable and message of this page. */
    public void removeCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }
}
