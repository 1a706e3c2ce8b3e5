package cn.lannenia.common.pullrefresh;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 下拉刷新头部 / 上拉加载底部
 */
public interface IRefreshView {

    @NonNull
    View getView();

    /**
     * 开始刷新（加载）时调用
     */
    void onStartAnimal(View view);

    /**
     * 刷新（加载）结束时调用
     *
     * @return 收起前等待的毫秒数
     */
    int onFinishAnimal(View view);

    /**
     * 拖动中调用
     *
     * @param totalDragRate       拖动距离 / view 高度
     * @param bounceAnimationRate 回弹动画进度
     */
    void onScroll(View view, float totalDragRate, int bounceAnimationRate);
}
