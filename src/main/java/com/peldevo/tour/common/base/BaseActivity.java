/*
 * Wraps each subclass screen in a shared layout that holds a toolbar, a content frame and two
 * loading overlays. onCreate registers the activity with ActivityManager, inflates the subclass
 * layout from onBindLayout into the frame and finds the overlays. It then takes the title from
 * getTootBarTitle and calls initCommonView, initData and initListener in that order. onDestroy
 * unregisters the activity.
 */
package com.peldevo.tour.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.peldevo.tour.common.manager.ActivityManager;
import com.vellalor.lqfaframe.R;

/**
 * 描述：Activity基类，带Toolbar和两种加载视图
 **/
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar mToolbar;
    private View mInitLoadView;
    private View mTransLoadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so ActivityManager.finishActivity(Class) sees
        // this activity from creation until destruction.
        ActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.common_activity_base);
        mToolbar = findViewById(R.id.common_toolbar);
        setSupportActionBar(mToolbar);
        // Set before getTootBarTitle, so a subclass may replace it there.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        FrameLayout content = findViewById(R.id.common_fl_content);
        // attachToRoot is true, so the subclass layout is added straight into the content frame;
        // onBindLayout must return a valid layout id.
        getLayoutInflater().inflate(onBindLayout(), content, true);
        // The overlay fields are assigned only here, so the show and hide methods below must not
        // run before onCreate reaches this point.
        mInitLoadView = findViewById(R.id.common_init_loading);
        mTransLoadingView = findViewById(R.id.common_trans_loading);
        // The window title is what the support action bar shows, so a later setTitle() also
        // reaches the toolbar.
        setTitle(getTootBarTitle());
        // The subclass hooks run last, once the toolbar, title and overlays exist, and initData
        // always runs before initListener.
        initCommonView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int onBindLayout();

    protected void initCommonView() {
    }

    protected abstract void initData();

    protected void initListener() {
    }

    /**
     * Called once in onCreate, after the toolbar has become the action bar; the returned text
     * becomes the window title.
     */
    public String getTootBarTitle() {
        return "";
    }

    /**
     * Each overlay only switches between VISIBLE and GONE, and shows are not counted, so a single
     * hide undoes any number of shows.
     */
    public void showInitLoadView() {
        mInitLoadView.setVisibility(View.VISIBLE);
    }

    public void hideInitLoadView() {
        mInitLoadView.setVisibility(View.GONE);
    }

    public void showTransLoadingView() {
        mTransLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideTransLoadingView() {
        mTransLoadingView.setVisibility(View.GONE);
    }

    /**
     * Only finishes this activity; its removal from ActivityManager follows in onDestroy.
     */
    public void finishActivity() {
        finish();
    }
}
