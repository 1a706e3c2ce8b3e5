/*
 * Wraps one content child with a header above it and a footer below it, and moves all three by one
 * signed offset: positive reveals the header, negative the footer. Touch handling takes over a
 * vertical drag only while idle and only when the content cannot scroll further that way. onDrag
 * turns finger movement into offset, and on release the layout starts refresh or load-more or
 * animates back to 0. startRefresh and startLoadMore set mState, and the caller must call
 * finishRefresh or finishLoadMore to return to idle and collapse. The header and footer are told
 * about start, finish and drag progress so they can animate themselves.
 */
package cn.lannenia.common.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import cn.lannenia.common.pullrefresh.foot.AbsRefreshFooter;
import cn.lannenia.common.pullrefresh.foot.DefaultFooter;
import cn.lannenia.common.pullrefresh.header.AbsRefreshHeader;
import cn.lannenia.common.pullrefresh.header.DefaultHeader;

/**
 * 下拉刷新 / 上拉加载布局，包裹一个内容 view（通常是 RecyclerView）
 * 内容到顶时下拉出现头部，到底时上拉出现底部，拖过触发距离松手即开始刷新 / 加载
 */
public class PullRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Refresh and load-more are exclusive, and no new drag can start while either one runs.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    /**
     * 手指移动距离与 view 移动距离之比的阻尼
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Duration in milliseconds of every offset animation.
     */
    private static final long ANIM_DURATION = 250;

    private final AbsRefreshHeader mHeader;
    private final AbsRefreshFooter mFooter;
    /**
     * Finger travel in pixels needed before a move counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Set lazily by getTarget to the first child that is neither the header nor the footer, then
     * cached.
     */
    private View mTarget;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mPullRefreshEnable = true;
    private boolean mLoadMoreEnable = true;
    private int mState = STATE_IDLE;
    /**
     * 大于 0 为头部拉出的距离，小于 0 为底部拉出的距离
     */
    private float mOffset;
    /**
     * Y of ACTION_DOWN; whether a drag starts is judged from this point.
     */
    private float mInitialY;
    /**
     * Y of the previous move while dragging, so each move applies only the change since then.
     */
    private float mLastY;
    private boolean mDragging;
    /**
     * Direction fixed when the drag starts; onDrag keeps the offset on that side of 0 for the
     * whole gesture.
     */
    private boolean mDragDown;
    /**
     * Last reported past-threshold flag, so canRefreshStatusChange fires only when the flag flips.
     */
    private boolean mCanRefresh;
    private ValueAnimator mAnimator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new DefaultHeader(context);
        mFooter = new DefaultFooter(context);
        // Header and footer are added in the constructor, so children inflated from XML come after
        // them; getTarget skips both.
        addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /**
     * 显示刷新中的头部，不回调 onRefresh
     */
    public void autoRefreshAnim() {
        if (mState == STATE_IDLE) {
            startRefresh();
        }
    }

    /**
     * 显示刷新中的头部并回调 onRefresh
     */
    public void autoRefresh() {
        // While refreshing, autoRefreshAnim skips the animation, but onRefresh below is still
        // called.
        if (mState == STATE_LOADING) {
            return;
        }
        autoRefreshAnim();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public void finishRefresh() {
        if (mState != STATE_REFRESHING) {
            return;
        }
        // The state is idle right away, so a new drag can start while the finish delay runs.
        mState = STATE_IDLE;
        // The header's return value delays the collapse in milliseconds; a negative value is
        // treated as 0.
        int delay = mHeader.onFinishAnimal(mHeader.getView());
        postDelayed(() -> animateTo(0), Math.max(0, delay));
    }

    public void finishLoadMore() {
        if (mState != STATE_LOADING) {
            return;
        }
        mState = STATE_IDLE;
        int delay = mFooter.onFinishAnimal(mFooter.getView());
        postDelayed(() -> animateTo(0), Math.max(0, delay));
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mHeader.onStartAnimal(mHeader.getView());
        // The measured height is 0 before the first measure pass; onLayout then moves the header
        // into place.
        animateTo(mHeader.getView().getMeasuredHeight());
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        mFooter.onStartAnimal(mFooter.getView());
        animateTo(-mFooter.getView().getMeasuredHeight());
        // The listener is reached only after canPullUp held at drag start, and canPullUp requires
        // a non-null listener.
        mLoadMoreListener.onLoadMore();
    }

    private View getTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeader.getView() && child != mFooter.getView()) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's size is taken as is, and the content is measured exactly to it minus
        // padding: 1080×1920 with 16 px padding on every side gives 1048×1888.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int widthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        View target = getTarget();
        if (target != null) {
            target.measure(widthSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        // UNSPECIFIED height lets the header and footer take their natural height, which sets how
        // far each can be pulled.
        mHeader.getView().measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mFooter.getView().measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View target = getTarget();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        View header = mHeader.getView();
        // The header sits just above the content's top edge and the footer just below its bottom,
        // outside the visible area until translated in.
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        View footer = mFooter.getView();
        int bottom = getHeight() - getPaddingBottom();
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        // 布局前就进入刷新（如 autoRefreshAnim）时头部高度还是 0，这里补上位置
        if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            // Skipped while dragging or animating, so a layout pass does not overwrite the offset
            // that is moving.
            applyOffset(mState == STATE_REFRESHING ? header.getMeasuredHeight()
                    : mState == STATE_LOADING ? -footer.getMeasuredHeight() : 0);
        }
    }

    private boolean canPullDown() {
        View target = getTarget();
        // canScrollVertically(-1) being false means the content is already at its top.
        return mPullRefreshEnable && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View target = getTarget();
        return mLoadMoreEnable && mLoadMoreListener != null && target != null && !target.canScrollVertically(1);
    }

    /**
     * 是否开始拖动：空闲时，内容到顶下拉或到底上拉超过 touchSlop
     */
    private boolean checkStartDrag(float y) {
        // A drag never starts while refreshing, while loading, or while the view is disabled.
        if (mState != STATE_IDLE || !isEnabled()) {
            return false;
        }
        float dy = y - mInitialY;
        // With a touch slop of 24, moving from y = 100 to 130 gives dy = 30 and starts a downward
        // drag if the content is at its top.
        if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
            mDragging = true;
            mDragDown = dy > 0;
            mCanRefresh = false;
            // The first drag delta is measured from here, so the slop distance does not make the
            // view jump.
            mLastY = y;
            // Cancelling a running return animation lets the drag carry on from wherever the
            // offset stopped.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true takes the gesture from the child, and later events then go to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                // Claiming ACTION_DOWN keeps the rest of the gesture coming here when no child
                // consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !checkStartDrag(ev.getY())) {
                    return true;
                }
                float y = ev.getY();
                // DRAG_RATE halves finger movement: a 40 px move changes the offset by 20.
                onDrag((y - mLastY) * DRAG_RATE);
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onDrag(float delta) {
        float offset = mOffset + delta;
        if (mDragDown) {
            // 下拉：0 到 头部高度 * 最大拖动率
            View header = mHeader.getView();
            // If the header is 150 px and getMaxDragRate returns 2, the offset is clamped to the
            // range 0 to 300.
            offset = Math.max(0, Math.min(offset, header.getMeasuredHeight() * mHeader.getMaxDragRate(header)));
            // The refresh threshold is the header height times getCanRefreshRate, so release at or
            // past it starts a refresh.
            boolean canRefresh = offset >= header.getMeasuredHeight() * mHeader.getCanRefreshRate(header);
            if (canRefresh != mCanRefresh) {
                mCanRefresh = canRefresh;
                mHeader.canRefreshStatusChange(header, canRefresh);
            }
        } else {
            View footer = mFooter.getView();
            // Mirror of the header case: the offset stays between minus footer height times its
            // max rate and 0, and no threshold callback is sent.
            offset = Math.min(0, Math.max(offset, -footer.getMeasuredHeight() * mFooter.getMaxDragRate(footer)));
        }
        applyOffset(offset);
    }

    private void onRelease() {
        if (mOffset > 0) {
            View header = mHeader.getView();
            // Without a refresh listener, a pull past the threshold still springs back.
            if (mRefreshListener != null && mOffset >= header.getMeasuredHeight() * mHeader.getCanRefreshRate(header)) {
                startRefresh();
                mRefreshListener.onRefresh();
                return;
            }
        } else if (mOffset < 0) {
            View footer = mFooter.getView();
            // The footer also uses getCanRefreshRate for its threshold, measured on the absolute
            // offset.
            if (-mOffset >= footer.getMeasuredHeight() * mFooter.getCanRefreshRate(footer)) {
                startLoadMore();
                return;
            }
        }
        // A release below the threshold, or at offset 0, animates back to rest.
        animateTo(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so no offset updates run after the view leaves the window.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void animateTo(float offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The earlier animator is already cancelled; when the target equals the current offset
        // nothing new starts.
        if (offset == mOffset) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, offset);
        mAnimator.setDuration(ANIM_DURATION);
        // Every frame goes through applyOffset, so mOffset follows what is drawn.
        mAnimator.addUpdateListener(animation -> applyOffset((float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(offset);
        }
        View header = mHeader.getView();
        // The header moves only for positive offsets and the footer only for negative ones, so the
        // other stays hidden outside the bounds.
        header.setTranslationY(Math.max(0, offset));
        mFooter.getView().setTranslationY(Math.min(0, offset));
        // Skipped until the header is measured, which avoids dividing by 0; an offset of 75 on a
        // 150 px header reports 0.5, with bounce progress 0.
        if (header.getMeasuredHeight() > 0) {
            mHeader.onScroll(header, Math.max(0, offset) / header.getMeasuredHeight(), 0);
        }
    }
}
