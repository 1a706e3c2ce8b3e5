/*
 * A bottom-sheet dialog that lists friends by alias or phone number and loads further pages as the
 * user scrolls. The constructor builds the adapter and its load-more handling, and each load-more
 * requests page pageIndex from FriendApi and appends the result. showFriends replaces the list
 * with a caller-supplied page, and applyWindowParams attaches the adapter and cancel button to the
 * inflated views. Tapping a row hands that friend to the listener and dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.friend.api.FriendApi;

import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.bean.BaseListResultBean;
import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.databinding.DialogSelectFriendBinding;
import com.evlato.sonar.R;

import java.util.List;

public class SelectFriendDialog extends BaseDialog {

    public interface OnFriendSelectListener {
        void onFriendSelected(FriendInfoBean info);
    }

    public class FriendAdapter extends BaseQuickAdapter<FriendInfoBean, BaseViewHolder> implements LoadMoreModule {

        public FriendAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, FriendInfoBean item) {
            // Shows the alias when present, otherwise the phone number.
            holder.setText(cn.lannenia.base.R.id.text, !TextUtils.isEmpty(item.alias) ? item.alias : item.phone);
        }
    }

    public DialogSelectFriendBinding binding;
    public OnFriendSelectListener listener;
    public FriendAdapter adapter;
    /**
     * Next page to request; starts at 2, so the first load-more asks for page 2, and each page
     * with non-null content advances it by one.
     */
    public int pageIndex = 2;

    public SelectFriendDialog(@NonNull Context context, OnFriendSelectListener listener) {
        super(context, R.style.dialog_bottom_anim);
        this.listener = listener;
        setGravity(Gravity.BOTTOM);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupList();
    }

    /**
     * Runs from the constructor, before any views exist, so it touches only the adapter.
     */
    public void setupList() {
        adapter = new FriendAdapter(R.layout.select_friend_item);
        adapter.getLoadMoreModule();
        // Load-more is not triggered when the rows do not fill the list, so a short first page
        // does not immediately fetch another.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                FriendApi.getFriendList(pageIndex, new ApiCallbackAdapter<BaseListResultBean<FriendInfoBean>>() {
                    @Override
                    public void onNext(BaseListResultBean<FriendInfoBean> data) {
                        super.onNext(data);
                        // Always clears the loading state first; loadMoreEnd below then overrides
                        // it when no page follows, and passing true hides the end-of-list footer.
                        adapter.getLoadMoreModule().loadMoreComplete();
                        if (data != null) {
                            if (data.content != null) {
                                // Advances only when content arrived; a null content retries the
                                // same page on the next load-more.
                                pageIndex++;
                                adapter.addData(data.content);
                            }
                            if (!data.has_next) {
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Clearing the loading state on error lets the next scroll retry the same
                        // pageIndex.
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                });
            }
        });
        // Without a listener a tap does nothing, not even dismiss.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (listener != null) {
                // Cast needed because the lambda's adapter parameter is not typed with
                // FriendInfoBean.
                listener.onFriendSelected((FriendInfoBean) adapter.getData().get(position));
                dismiss();
            }
        });
    }

    @Override
    public void applyWindowParams() {
        super.applyWindowParams();
        // Reads binding, so onCreate must have inflated the layout before this runs.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This is ignored before setupList has run. A non-empty list goes through adapter.setList,
     * while load-more pages go through adapter.addData. When hasNext is false, further loading
     * ends.
     */
    public void showFriends(List<FriendInfoBean> friends, boolean hasNext) {
        if (adapter == null) return;
        // A null or empty list keeps the rows already shown.
        if (friends != null && friends.size() > 0) {
            adapter.setList(friends);
        }
        if (!hasNext) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogSelectFriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
