// Stand-in for the tiamosu framework: the page template activity.
package com.tiamosu.fly.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseFlyActivity extends AppCompatActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!onCreateInit(savedInstanceState)) return;
        setContentView();
        initParameters(getIntent().getExtras());
        ViewGroup content = findViewById(android.R.id.content);
        initView(content.getChildCount() > 0 ? content.getChildAt(0) : content);
        initEvent();
        createObserver();
        doBusiness();
    }

    /** Sets the page's content; the data-binding page overrides it. */
    protected void setContentView() {
    }

    public boolean onCreateInit(@Nullable Bundle savedInstanceState) {
        return true;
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
