/*
 * Contract for a placeholder view with empty, error and hidden states.
 */
package cn.lannenia.common.view;

/**
 * 空页面：空状态、错误状态、隐藏
 */
public interface IEmptyView {

    void showEmpty();

    void showError();

    void hide();
}
