/*
 * Places the subclass layout inside a shared frame with two loading overlays, like BaseActivity
 * but without a toolbar. onAttach stores the host activity, and onCreateView builds the view tree
 * and finds the overlays. onViewCreated then calls initCommonView with the root, initData and
 * initListener in that order.
 */
package com.peldevo.tour.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vellalor.lqfaframe.R;

/**
 * 描述：Fragment基类，带两种加载视图
 **/
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;
    private View mInitLoadView;
    private View mTransLoadingView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // requireActivity throws if the fragment has no host; the host is kept so that
        // finishActivity can close it later.
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        View root = inflater.inflate(R.layout.common_fragment_base, container, false);
        FrameLayout content = root.findViewById(R.id.common_fl_content);
        // The subclass layout goes into the content frame of the root that was just inflated, not
        // into the container.
        inflater.inflate(onBindLayout(), content, true);
        // These fields are set only once the view exists, so the show and hide methods must not be
        // called before onCreateView.
        mInitLoadView = root.findViewById(R.id.common_init_loading);
        mTransLoadingView = root.findViewById(R.id.common_trans_loading);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // view is the root returned by onCreateView, so lookups through it also reach the base
        // overlays.
        initCommonView(view);
        initData();
        initListener();
    }

    protected abstract int onBindLayout();

    protected void initCommonView(View view) {
    }

    protected abstract void initData();

    protected void initListener() {
    }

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
     * Finishes the whole host activity, not just this fragment.
     */
    public void finishActivity() {
        mActivity.finish();
    }
}
