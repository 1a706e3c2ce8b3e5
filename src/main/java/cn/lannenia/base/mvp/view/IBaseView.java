/*
 * Minimal view contract a page exposes for loading, empty state and toast messages.
 */
package cn.lannenia.base.mvp.view;

/**
 * 页面基础视图：加载、空布局、提示
 */
public interface IBaseView {

    void showLoading();

    void hideLoading();

    void showEmptyView();

    void showToast(String msg);
}
