/*
 * Provides a base fragment that inflates the layout given by layoutId(), keeps the attached
 * Context in mContext, and turns three visibility signals into the onPageVisible and
 * onPageInVisible hooks. onResume and onPause fire the hooks only while the fragment is visible
 * and its user-visible hint is true. onHiddenChanged fires them on show and hide while the
 * fragment is added. setUserVisibleHint fires them only once the fragment is visible. The
 * IBaseView loading and empty methods are empty defaults, and toasts go through ToastUtils with
 * mContext.
 */
package cn.lannenia.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lannenia.base.mvp.view.IBaseView;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.toast.ToastUtils;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * 界面 即将显示 onResume 真正显示 setUserVisibleHint
 * 界面 即将，隐藏 onPause 真正隐藏 setUserVisibleHint
 */

public abstract class BaseFragment extends RxFragment implements IBaseView {

    /**
     * Computed per instance from the runtime class, so each subclass gets its own simple name
     * rather than BaseFragment.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Null until one of the onAttach overloads runs; both overloads store their argument here, and
     * the toast methods read it.
     */
    public Context mContext;

    /**
     * Returning 0 makes onCreateView fall back to the superclass view; any other value is inflated
     * as a layout resource.
     */
    public abstract int layoutId();

    /**
     * fragment真正显示的时候回调这里
     */
    public void onPageVisible() {
    }

    /**
     * fragment真正不显示的时候回调这里
     */
    public void onPageInVisible() {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (layoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Without the isAdded check, a hide or show reported for a fragment that is no longer
        // attached would still run the page hooks.
        if (isAdded()) {
            if (hidden) {
                onPageInVisible();
            } else {
                onPageVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isVisible needs the fragment added, not hidden and with an attached, shown view; the
        // hint check also skips pages that are resumed but are not the current page.
        if (isVisible() && getUserVisibleHint()) {
            onPageInVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible() && getUserVisibleHint()) {
            onPageVisible();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; the isVisible check skips that case and
        // leaves the first display to onResume.
        if (isVisible()) {
            if (isVisibleToUser) {
                onPageVisible();
            } else {
                onPageInVisible();
            }
        }
    }

    public void showToast(int id) {
        try {
            // When SystemUtil.isLiving(mContext) returns false, nothing is shown; any exception,
            // such as an unknown resource id, is printed and not rethrown.
            if (!SystemUtil.isLiving(mContext)) {
                return;
            }
            showToast(mContext.getString(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String msg) {
        // Unlike the resource-id overload, this one does no isLiving check before calling
        // ToastUtils.
        ToastUtils.Toast(mContext, msg);
    }
}
