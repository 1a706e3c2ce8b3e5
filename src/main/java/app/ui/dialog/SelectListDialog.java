/*
 * A bottom-sheet menu that shows an optional title over a list of text rows with optional start
 * icons. setItems copies the caller's items, appends a cancel row, hands them to the adapter and
 * shows the dialog. Tapping any row, the cancel row included, reports its position to the listener
 * and dismisses. The last row is drawn in a highlight color.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.sonar.R;

import java.util.ArrayList;
import java.util.List;

public class SelectListDialog extends BaseDialog {

    public interface OnItemSelectListener {

        void onItemSelected(int index);
    }

    public static class ListItem {

        public String text;
        public int iconRes;

        public ListItem(String text, @DrawableRes int iconRes) {
            this.text = text;
            this.iconRes = iconRes;
        }

        public ListItem(String text) {
            this.text = text;
            this.iconRes = 0;
        }
    }

    /**
     * Inner class because applyTo resolves the color resource through the dialog's context; an
     * empty text hides the view.
     */
    public class TextStyle {
        public int textColor;
        public CharSequence text;
        public int textSize;

        public TextStyle(int textSize, CharSequence text, int color) {
            this.textSize = textSize;
            this.text = text;
            textColor = color;
        }

        public void applyTo(TextView tv) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tv.setTextColor(ContextCompat.getColor(context, textColor));
            tv.setText(text);
            tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public ListAdapter adapter;
    public TextStyle titleStyle;
    public OnItemSelectListener listener;
    public ArrayList<ListItem> items;

    public SelectListDialog(@NonNull Context context, OnItemSelectListener listener) {
        super(context, R.style.dialog_bottom_anim);
        this.listener = listener;
        setGravity(Gravity.BOTTOM);
        // The title starts empty, so it stays hidden unless setTitleText supplies text before
        // creation.
        titleStyle = new TextStyle(14, "", R.color.color_999999);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initList();
    }

    @Override
    public void applyWindowParams() {
        super.applyWindowParams();
    }

    public SelectListDialog setTitleText(String text) {
        titleStyle.text = text;
        return this;
    }

    public void initList() {
        items = new ArrayList<>();
        adapter = new ListAdapter(R.layout.select_friend_item);
        // Position counts the appended cancel row too. With three caller items, tapping cancel
        // reports index 3, one past the caller's last index.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (listener != null) {
                listener.onItemSelected(position);
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_list);
        // Title style is applied once here, so setTitleText after creation has no visible effect.
        titleStyle.applyTo(findViewById(cn.lannenia.base.R.id.tv_title));
        RecyclerView recyclerView = findViewById(cn.lannenia.base.R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    public void setItems(List<ListItem> items) {
        // A null or empty list neither changes the rows nor shows the dialog.
        if (items == null || items.isEmpty()) return;
        this.items.clear();
        this.items.addAll(items);
        // The cancel row is always last, which is what the adapter's highlight check relies on.
        this.items.add(new SelectListDialog.ListItem("取消", 0));
        adapter.setList(this.items);
        // Showing happens here, so callers need not call show themselves.
        show();
    }

    public class ListAdapter extends BaseQuickAdapter<ListItem, BaseViewHolder> {

        public ListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ListItem item) {
            TextView tv = holder.getView(cn.lannenia.base.R.id.text);
            // Compares with the last data position, so the highlight marks the appended cancel
            // row.
            if (holder.getAdapterPosition() == getData().size() - 1) {
                tv.setTextColor(context.getResources().getColor(R.color.color_2556FF));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
            tv.setText(item.text);
            // Resetting to no drawable matters because recycled holders would otherwise keep a
            // previous row's icon.
            if (item.iconRes > 0) {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            } else {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }
}
