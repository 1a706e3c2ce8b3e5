/*
 * Robolectric tests of BaseListFragment paging, using a small subclass whose loadData only records
 * each request as "first:N" or "more:N". The tests answer those requests by calling onDataSuccess
 * or onDataFail themselves. They then check the adapter's data, the mCanLoadMore flag, the state
 * of the empty view and the list of recorded requests. pullUp imitates a finger dragging the pull
 * layout so that loading through the footer can be tested.
 */
package cn.lannenia.base.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.base.IEmptyErrorView;
import cn.lannenia.base.R;
import cn.lannenia.common.pullrefresh.PullRefreshLayout;
import cn.lannenia.common.view.LoadingView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * BaseListFragment's paging with a tiny subclass whose loads the test answers: the first page
 * replaces the list, the next page appends, a short page ends loading, an error shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseListFragmentTest {

    /** An empty view that remembers which state it shows. */
    public static class StateEmptyView extends FrameLayout implements IEmptyErrorView {
        /**
         * Starts as "hidden" and is overwritten by each show or hide call, so the tests can read
         * the last state.
         */
        String state = "hidden";
        /**
         * Kept so a test can fire the error view's retry.
         */
        OnEmptyClickListener listener;

        public StateEmptyView(Context context) {
            super(context);
        }

        @Override public void showEmpty() { state = "empty"; }
        @Override public void showErrorView() { state = "error"; }
        @Override public void hide() { state = "hidden"; }
        @Override public void setOnClickListener(OnEmptyClickListener listener) { this.listener = listener; }
    }

    /** Records each load it is asked for; the test answers them. */
    public static class ListFragment extends BaseListFragment<String, BaseViewHolder> {
        /**
         * Stays in call order, so an assertion on its contents checks both which pages were
         * requested and in what order.
         */
        final List<String> loads = new ArrayList<>();
        StateEmptyView emptyView;

        /**
         * Returns no layout, because onCreateView builds the view tree in code with the library's
         * ids pull_refresh, rv_list and load_view.
         */
        @Override public int layoutId() { return 0; }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            PullRefreshLayout pull = new PullRefreshLayout(inflater.getContext());
            pull.setId(R.id.pull_refresh);
            RecyclerView list = new RecyclerView(inflater.getContext());
            list.setId(R.id.rv_list);
            pull.addView(list, new ViewGroup.LayoutParams(-1, -1));
            root.addView(pull, new ViewGroup.LayoutParams(-1, -1));
            LoadingView loading = new LoadingView(inflater.getContext());
            loading.setId(R.id.load_view);
            root.addView(loading, new ViewGroup.LayoutParams(-1, -1));
            return root;
        }

        /**
         * With a page size of 3, a reply of three items leaves loading more open, and a shorter
         * reply ends it.
         */
        @Override public int getPageSize() { return 3; }

        @Override
        public IEmptyErrorView getEmptyView() {
            // A new view is created on each call and replaces the field, so the tests see the most
            // recently created one.
            emptyView = new StateEmptyView(getContext());
            return emptyView;
        }

        @Override
        public BaseQuickAdapter<String, BaseViewHolder> getAdapter() {
            return new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, String item) {
                    holder.setText(android.R.id.text1, item);
                }
            };
        }

        @Override
        public void loadData(boolean isLoadMore, int pageNo, boolean isPull) {
            loads.add((isLoadMore ? "more" : "first") + ":" + pageNo);
        }
    }

    private ListFragment fragment;

    @Before
    public void setUp() {
        // commitNow adds the fragment and creates its views at once; idling the looper then runs
        // any work posted while it was set up.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> page(String... items) {
        // Returns a new ArrayList rather than the fixed-size Arrays.asList view, so a receiver
        // that adds to or clears the list does not throw.
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void firstPageReplacesAndNextPageAppends() {
        fragment.startLoadData();
        // The false flag marks this reply as the first page, so it replaces the list.
        fragment.onDataSuccess(page("a", "b", "c"), false);
        assertEquals(Arrays.asList("a", "b", "c"), fragment.getData());

        fragment.onLoadMore();
        fragment.onDataSuccess(page("d", "e", "f"), true);
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f"), fragment.getData());

        // a pull refresh asks for page 1 again and its reply replaces what was shown
        fragment.onRefresh();
        fragment.onDataSuccess(page("x", "y", "z"), false);
        assertEquals(Arrays.asList("x", "y", "z"), fragment.getData());
        assertArrayEquals(new String[]{"first:1", "more:2", "first:1"}, fragment.loads.toArray());
    }

    /**
     * Page 2 returns one item, fewer than the page size of 3, so mCanLoadMore turns false and the
     * next onLoadMore records no request.
     */
    @Test
    public void shortPageEndsLoading() {
        fragment.startLoadData();
        fragment.onDataSuccess(page("a", "b", "c"), false);
        fragment.onLoadMore();
        fragment.onDataSuccess(page("d"), true);
        assertEquals(Arrays.asList("a", "b", "c", "d"), fragment.getData());
        assertFalse(fragment.mCanLoadMore);

        fragment.onLoadMore();
        assertArrayEquals(new String[]{"first:1", "more:2"}, fragment.loads.toArray());
    }

    @Test
    public void errorShowsErrorViewAndRetryLoadsAgain() {
        fragment.startLoadData();
        fragment.onDataFail();
        // After a failed first page the list is empty, and showError puts the empty view into its
        // error state.
        fragment.showError();
        assertEquals("error", fragment.emptyView.state);
        assertTrue(fragment.getData().isEmpty());

        // retry from the error view goes through the pull layout, which asks for page 1 again
        fragment.emptyView.listener.onClickRefresh();
        fragment.onDataSuccess(page("a"), false);
        assertEquals(Arrays.asList("a"), fragment.getData());
        assertArrayEquals(new String[]{"first:1", "first:1"}, fragment.loads.toArray());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        fragment.startLoadData();
        fragment.onDataSuccess(page("a", "b", "c"), false);
        fragment.onLoadMore();
        fragment.onDataSuccess(page("d", "e", "f"), true);

        // page 3 is pulled up for and fails; the retry asks for page 3 and nothing repeats
        pullUp();
        fragment.onDataFail();
        pullUp();
        fragment.onDataSuccess(page("g"), true);
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g"), fragment.getData());
        assertArrayEquals(new String[]{"first:1", "more:2", "more:3", "more:3"}, fragment.loads.toArray());
    }

    /** Drags the list's pull layout up past its footer and lets go, as a finger would. */
    private void pullUp() {
        PullRefreshLayout pull = fragment.mPullRefresh;
        // Every event uses the same timestamp, so the drag needs no clock time, only movement.
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 400, moves to 380 and then to 100, dragging the layout 300
        // pixels upward before it lets go.
        float[] ys = {400, 380, 100};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        // Idling runs whatever the release posted, including the load it starts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
