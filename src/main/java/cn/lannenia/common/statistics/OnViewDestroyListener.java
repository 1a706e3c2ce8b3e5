/*
 * Callback that ETADLayout runs from onDetachedFromWindow, before calling super.
 */
package cn.lannenia.common.statistics;

public interface OnViewDestroyListener {
    void onDestroy();
}
