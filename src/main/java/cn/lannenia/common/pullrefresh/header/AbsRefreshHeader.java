/*
 * Base for refresh headers: it supplies default drag-rate limits and an empty scroll hook, and
 * leaves the view, the animations and the status callback to subclasses.
 */
package cn.lannenia.common.pullrefresh.header;

import android.view.View;

import cn.lannenia.common.pullrefresh.IRefreshView;

/**
 * 头部基类
 */
public abstract class AbsRefreshHeader implements IRefreshView {

    /**
     * 获取最大拖动率
     */
    public float getMaxDragRate(View view) {
        // These defaults can be overridden per view.
        return 2.5f;
    }

    /**
     * 获取触发开始刷新的拖动率
     */
    public float getCanRefreshRate(View view) {
        return 1.0f;
    }

    /**
     * 可刷新状态改变时调用
     */
    public abstract void canRefreshStatusChange(View header, boolean refreshCan);

    @Override
    public void onScroll(View header, float totalDragRate, int bounceAnimationRate) {

    }
}
