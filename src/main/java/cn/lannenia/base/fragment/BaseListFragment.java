/*
 * Builds a paged list screen on BaseFragment, wiring the optional pull_refresh, rv_list and
 * load_view views from the subclass layout to the BaseQuickAdapter that getAdapter() returns.
 * onRefresh, startLoadData and onLoadMore set mLoading and call the subclass's loadData with a
 * page number. The subclass then reports back through onDataSuccess or onDataFail, which clear
 * mLoading and update the adapter, mPage, the pull layout and the empty view. mPage holds the page
 * to request next, mLoading allows one request at a time, and mCanLoadMore gates load-more. The
 * remaining helpers forward edits, notifications and scrolls to the adapter and RecyclerView.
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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import cn.lannenia.base.IEmptyErrorView;
import cn.lannenia.base.R;
import cn.lannenia.common.net.api.ApiManage;
import cn.lannenia.common.pullrefresh.PullRefreshLayout;
import cn.lannenia.common.view.LoadingView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collection;
import java.util.List;

/**
 * 列表基类
 * 1、分页
 * 2、PullRefresh
 * 3、Adapter
 * 4、补充itemClk itemChildClk事件回调
 * 5、补充空布局
 */

public abstract class BaseListFragment<T, K extends BaseViewHolder> extends BaseFragment
        implements PullRefreshLayout.OnRefreshListener, PullRefreshLayout.OnLoadMoreListener,
        OnItemClickListener,
        OnItemChildClickListener,
        OnItemLongClickListener,
        OnItemChildLongClickListener,
        LoadMoreModule {

    /**
     * Filled from getAdapter() only while it is null, so the same adapter and its data are kept
     * when the view is recreated.
     */
    public BaseQuickAdapter<T, K> mAdapter;
    /**
     * This class declares its own mContext, so both this field and BaseFragment's are set by the
     * onAttach overloads below.
     */
    public Context mContext;
    /**
     * Example: onRefresh asks for page 1, and a success with enableLoad true resets mPage to 1 and
     * then increments it to 2. The next onLoadMore asks for page 2, and its success moves mPage to
     * 3.
     */
    public int mPage = 1;
    /**
     * True from the start of a load until onDataSuccess or onDataFail; while it is true,
     * onRefresh, startLoadData and onLoadMore return without calling loadData.
     */
    public boolean mLoading;

    /**
     * Overwritten with enableLoad on every onDataSuccess; false makes onLoadMore return early.
     */
    public boolean mCanLoadMore = true;

    /**
     * Kept in a field so that a value set before the view exists is applied in onViewCreated.
     */
    public boolean mPullRefreshEnable = true;
    @Nullable
    public PullRefreshLayout mPullRefresh;

    @Nullable
    public RecyclerView mRecyclerView;

    @Nullable
    public LoadingView mLoadingView;

    /**
     * 支持定制EmptyView
     */
    @Nullable
    public IEmptyErrorView mEmptyView;

    @Nullable
    public PullRefreshLayout getPullRefresh() {
        return mPullRefresh;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public boolean canPullRefresh() {
        return mPullRefreshEnable;
    }

    /**
     * 设置 pull refresh enable
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        mPullRefreshEnable = pullRefreshEnable;
        // Pushes the setting immediately only when the pull layout already exists.
        if (mPullRefresh != null) {
            mPullRefresh.setPullRefreshEnable(mPullRefreshEnable);
        }
    }

    /**
     * Called from onViewCreated only while mAdapter is null; a null result leaves the list without
     * an adapter, and most list helpers then do nothing.
     */
    public abstract BaseQuickAdapter<T, K> getAdapter();

    /**
     * A null return adds no decoration; the same holds for getOnScrollListener.
     */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        // A new vertical LinearLayoutManager is created each time the view is built.
        return new LinearLayoutManager(getContext());
    }

    public int getPageSize() {
        return ApiManage.PAGE_SIZE;
    }

    /**
     * 可扩展自定义空布局
     */
    public IEmptyErrorView getEmptyView() {
        return null;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return null;
    }

    /**
     * 默认可以加载更多
     */
    public boolean canLoadMore() {
        return true;
    }

    public boolean enableLoadMore(List list) {
        // Example with a page size of 20: 20 items gives true and 7 gives false; a null list also
        // gives false. A full final page therefore leads to one more request, which comes back
        // short.
        return canLoadMore() && list != null && list.size() >= getPageSize();
    }

    /**
     * 子类实现数据加载
     *
     * @param isLoadMore true 加载更多
     * @param pageNo     页号
     * @param isPull     true 下拉刷新
     */
    public abstract void loadData(final boolean isLoadMore, int pageNo, final boolean isPull);

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        // Resets to page 1 and passes isPull true, so loadData can tell a pull from a first load
        // or a retry.
        mPage = 1;
        loadData(false, mPage, true);
    }

    public void startLoadData() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        mPage = 1;
        // Same as onRefresh except that isPull is false; it serves the first load and the retry
        // when there is no pull layout.
        loadData(false, mPage, false);
    }

    /**
     * 上拉加载更多
     */
    public void onLoadMore() {
        if (mLoading || !mCanLoadMore) {
            return;
        }
        mLoading = true;
        // Uses mPage unchanged, because the last onDataSuccess already advanced it to the next
        // page.
        loadData(true, mPage, false);
    }

    /**
     * 刷新具体某条数据
     */
    public void notifyItemChanged(int position) {
        if (mAdapter != null) {
            // Callers pass data indexes; they are offset by mAdapter.getHeaderLayoutCount() before
            // the adapter is notified.
            mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
        }
    }

    public void notifyItemRemove(int position) {
        if (mAdapter != null) {
            // Only notifies the adapter; the caller must already have changed the data list at
            // that index.
            mAdapter.notifyItemRemoved(position + mAdapter.getHeaderLayoutCount());
        }
    }

    public void notifyItemInserted(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemInserted(position + mAdapter.getHeaderLayoutCount());
        }
    }

    public void notifyItemChanged(int position, @Nullable Object payload) {
        if (mAdapter != null) {
            // The payload is forwarded so the adapter can do a partial rebind of the row.
            mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount(), payload);
        }
    }

    /**
     * @param isLoadMore  是否数加载更多
     * @param list        返回的数据
     * @param enableLoad  是否仍可继续加载更多
     */
    public void onDataSuccess(List<T> list, boolean isLoadMore, boolean enableLoad) {
        // cancelLoadingAnim hides the loading view and also puts the empty view into its empty
        // state.
        cancelLoadingAnim();

        mLoading = false;
        if (mAdapter == null) {
            return;
        }

        // A null list on load-more leaves the data untouched; a null list on refresh empties it
        // below.
        if (list != null) {
            if (isLoadMore) {
                mAdapter.addData(list);
            } else {
                mAdapter.setList(list);
            }
        } else {
            if (!isLoadMore) {
                // getData() cannot be null here, because mAdapter was checked above.
                getData().clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        // mPage advances only when more pages may follow, so a short last page leaves it
        // unchanged.
        mCanLoadMore = enableLoad;
        if (mCanLoadMore) {
            if (!isLoadMore) {
                // Resetting before the increment leaves mPage at 2 after any successful first
                // page, even if onDataSuccess is reached without onRefresh.
                mPage = 1;
            }
            mPage++;
        }
        if (mPullRefresh != null) {
            mPullRefresh.finishRefresh();
            mPullRefresh.finishLoadMore();
            // Load-more stays on only while the last response allowed more and canLoadMore() also
            // agrees.
            mPullRefresh.setLoadMoreEnable(mCanLoadMore && canLoadMore());
        }

        if (mAdapter.getData().size() == 0) { // 显示空布局
            showEmpty();
        }
    }

    public void onDataSuccess(List<T> list, boolean isLoadMore) {
        // 计算onLoadMore时候，是否还可以进行上拉加载更多操作
        onDataSuccess(list, isLoadMore, enableLoadMore(list));
    }

    public void showLoadingAnim() {
        try {
            // 有空布局且列表数据为空时，不展示加载动画
            if (mEmptyView != null && mAdapter != null && mAdapter.getData().size() == 0) {
                return;
            }
            if (mLoadingView != null) {
                mLoadingView.showLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelLoadingAnim() {
        showEmpty();
        dismissLoadingView();
    }

    public void onDataFail() {
        cancelLoadingAnim();
        mLoading = false;
        if (mAdapter == null) {
            return;
        }

        // onRefresh and startLoadData set mPage to 1 before loading, so a higher value means
        // load-more failed; mPage is not advanced, so a retry asks for the same page.
        if (mPage > 1) {
            if (mPullRefresh != null) {
                mPullRefresh.finishLoadMore();
            }
            // getLoadMoreModule is called only when the adapter implements LoadMoreModule.
            if (mAdapter instanceof LoadMoreModule) {
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
        } else if (mPage == 1) {
            if (mPullRefresh != null) {
                mPullRefresh.finishRefresh();
                mPullRefresh.finishLoadMore();
            }
            if (mAdapter.getData().size() == 0) {
                showEmpty();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flag so that a request left unfinished when the view went away does not block
        // loads for the next view.
        mLoading = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Always inflates layoutId(); each of the three looked-up ids is optional in that layout.
        return inflater.inflate(layoutId(), container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any of these can be null when the layout lacks the id; the code that uses them
        // afterwards checks for null.
        mPullRefresh = view.findViewById(R.id.pull_refresh);
        mRecyclerView = view.findViewById(R.id.rv_list);
        mLoadingView = view.findViewById(R.id.load_view);
        if (mPullRefresh != null) {
            mPullRefresh.setOnRefreshListener(this);
            mPullRefresh.setOnLoadMoreListener(this);
            // Shows the refresh animation, and keeps load-more off until the first onDataSuccess
            // decides whether it applies.
            mPullRefresh.autoRefreshAnim();
            mPullRefresh.setLoadMoreEnable(false);
            mPullRefresh.setPullRefreshEnable(canPullRefresh());
        }

        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(true);
            RecyclerView.OnScrollListener listener = getOnScrollListener();
            if (listener != null) {
                mRecyclerView.addOnScrollListener(listener);
            }
            RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
            if (itemDecoration != null) {
                mRecyclerView.addItemDecoration(itemDecoration);
            }

            if (mAdapter == null) {
                mAdapter = getAdapter();
            }

            if (mAdapter != null) {
                // These flags keep header and footer rows shown while the empty view replaces the
                // data rows.
                mAdapter.setHeaderWithEmptyEnable(true);
                mAdapter.setFooterWithEmptyEnable(true);

                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                mRecyclerView.setLayoutManager(layoutManager);

                mRecyclerView.setAdapter(mAdapter);
                // With no item animator, notify calls redraw rows without animation.
                mRecyclerView.setItemAnimator(null);

                // The fragment itself receives all four click kinds; subclasses override the no-op
                // callbacks further down.
                mAdapter.setOnItemClickListener(this);
                mAdapter.setOnItemChildClickListener(this);
                mAdapter.setOnItemLongClickListener(this);
                mAdapter.setOnItemChildLongClickListener(this);

                // Read once per view creation; a null return leaves the list with no empty view,
                // and showEmpty, hideEmpty and showError then do nothing to it.
                mEmptyView = getEmptyView();

                if (mEmptyView != null) {
                    // The empty view starts in its empty state before any data arrives.
                    showEmpty();
                    mEmptyView.setOnClickListener(new IEmptyErrorView.OnEmptyClickListener() {
                        @Override
                        public void onClickRefresh() {
                            // Retry goes through the pull layout, which calls onRefresh. Without
                            // the layout, startLoadData asks for page 1 behind the same mLoading
                            // guard.
                            if (mPullRefresh != null) {
                                mPullRefresh.autoRefresh();
                            } else {
                                showLoadingView();
                                startLoadData();
                            }
                        }
                    });
                    // 设置空布局
                    mAdapter.setEmptyView(mEmptyView.getRootView());
                }
            }
        }
    }

    public void showEmpty() {
        if (mEmptyView != null) {
            mEmptyView.showEmpty();
        }
    }

    public void hideEmpty() {
        if (mEmptyView != null) {
            mEmptyView.hide();
        }
    }

    /**
     * Not called anywhere in this class; it hides the loading view and switches the empty view to
     * its error state.
     */
    public void showError() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
        if (mEmptyView != null) {
            mEmptyView.showErrorView();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning false leaves the long click unconsumed; the child long-click callback does the
        // same.
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }

    /**
     * 移除数据
     */
    public void removeItem(int position) {
        if (mAdapter != null) {
            // Positions here are passed to the adapter unchanged, while the notify helpers above
            // add the header count.
            mAdapter.removeAt(position);
        }
    }

    /**
     * 添加数据
     */
    public void addData(@NonNull T data) {
        if (mAdapter != null) {
            mAdapter.addData(data);
        }
    }

    public void addData(int position, @NonNull T data) {
        if (mAdapter != null) {
            mAdapter.addData(position, data);
        }
    }

    public void addData(int position, @NonNull Collection<? extends T> newData) {
        if (mAdapter != null) {
            mAdapter.addData(position, newData);
        }
    }

    public void diffNotify(@NonNull DiffUtil.ItemCallback<T> callback) {
        if (mAdapter != null) {
            // Only installs the diff callback; the data itself is not changed here.
            mAdapter.setDiffCallback(callback);
        }
    }

    public List<T> getData() {
        if (mAdapter != null) {
            return mAdapter.getData();
        }
        // Returns null before an adapter exists, so callers outside onDataSuccess must check for
        // null.
        return null;
    }

    public T getItem(int position) {
        if (mAdapter != null) {
            return mAdapter.getItem(position);
        }
        return null;
    }

    /**
     * 滚动到最底部，可选平滑效果
     */
    public void scrollToBottom(boolean isSmooth) {
        // The flag is read only when the runnable runs, so the last call before then wins. post
        // defers the scroll to a later pass of the UI thread.
        mScrollToBottomSmooth = isSmooth;
        if (mRecyclerView != null) {
            mRecyclerView.post(mScrollRunnable);
        }
    }

    /**
     * 滚动到最后一条数据的位置
     */
    public Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            List<T> list = getData();
            if (mRecyclerView != null && list != null) {
                // Example: 5 items and 1 header give index 4, moved to adapter position 5 below;
                // an empty list returns without scrolling.
                int position = list.size() - 1;
                if (position < 0) {
                    return;
                }
                // The data index is offset by the header rows, as in the notify methods.
                position += mAdapter.getHeaderLayoutCount();
                if (mScrollToBottomSmooth) {
                    mRecyclerView.smoothScrollToPosition(position);
                } else {
                    mRecyclerView.scrollToPosition(position);
                }
            }
        }
    };

    /**
     * RecyclerView 滚动到最顶部
     */
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Declared after the runnable, but the runnable reads it only at run time, so declaration
     * order does not matter.
     */
    public boolean mScrollToBottomSmooth = false;

    /**
     * 其他依赖PullRefreshLayout 滑动事件控制
     */
    public void setPullRefreshLayoutNestedScrollingEnabled(boolean enable) {
        if (mPullRefresh != null) {
            mPullRefresh.setNestedScrollingEnabled(enable);
        }
    }

    public void setRecyclerViewEnable(boolean isEnable) {
        if (mRecyclerView != null) {
            mRecyclerView.setEnabled(isEnable);
            // Only rows currently attached as children are updated; rows bound later keep their
            // own enabled state.
            int count = mRecyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mRecyclerView.getChildAt(i);
                view.setEnabled(isEnable);
            }
        }
    }

    /**
     * 显示加载中布局，一般是数据为空，重新显示加载中
     */
    public void showLoadingView() {
        // The empty view is hidden first so it does not show together with the loading view.
        hideEmpty();
        if (mLoadingView != null) {
            mLoadingView.showLoading();
        }
    }

    /**
     * 隐藏加载中布局
     */
    public void dismissLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }
}
