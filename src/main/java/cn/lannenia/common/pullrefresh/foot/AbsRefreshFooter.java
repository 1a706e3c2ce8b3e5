/*
 * Footer base that reuses the header contract and leaves the can-refresh status callback empty.
 */
package cn.lannenia.common.pullrefresh.foot;

import android.view.View;

import cn.lannenia.common.pullrefresh.header.AbsRefreshHeader;

/**
 * 底部拖动加载基类
 */
public abstract class AbsRefreshFooter extends AbsRefreshHeader {

    @Override
    public void canRefreshStatusChange(View header, boolean refreshCan) {
    }
}
