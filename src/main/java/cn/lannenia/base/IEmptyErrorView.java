/*
 * Contract for a list's empty or error placeholder: show either state or hide it, and report retry
 * clicks to a listener.
 */
package cn.lannenia.base;

import android.view.View;

/**
 * 列表空布局 / 错误布局
 */
public interface IEmptyErrorView {

    void showEmpty();

    void showErrorView();

    void hide();

    void setOnClickListener(OnEmptyClickListener listener);

    /**
     * 作为 adapter 的空布局添加的 view
     */
    View getRootView();

    interface OnEmptyClickListener {
        /**
         * 点击重试
         */
        void onClickRefresh();
    }
}
