/*
 * One item of the home screen's bottom navigation: the index given at construction picks its label
 * from NAMES and is passed back on click. Selecting an item switches its root and icon to the
 * selected state and its text between two colours.
 */
package core.module.app.widget;

import androidx.core.content.ContextCompat;

import com.evlato.puma.databinding.ItemBottomTabBinding;
import com.evlato.sonar.R;

/**
 * 首页底部导航的一项：按序号取名称，选中时图标和文字变色
 */
public class TabView {

    /**
     * Indexed by the tab's position, so only indexes 0 to 2 are valid; any other index makes the
     * constructor throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] NAMES = {"关心", "位置", "我的"};

    private final ItemBottomTabBinding binding;
    private final int index;

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public TabView(ItemBottomTabBinding binding, int index) {
        this.binding = binding;
        this.index = index;
        binding.tvName.setText(NAMES[index]);
        binding.ivIcon.setImageResource(R.drawable.ic_tab);
        // Every tab starts unselected, so its first drawn colour is the grey one.
        setSelected(false);
    }

    public void setSelected(boolean selected) {
        binding.getRoot().setSelected(selected);
        binding.ivIcon.setSelected(selected);
        binding.tvName.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(),
                selected ? R.color.color_2556FF : R.color.color_999999));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        // The null check runs on each click, so passing null gives a tab that reacts to clicks
        // without calling anyone; a later call replaces the earlier click handler.
        binding.getRoot().setOnClickListener(v -> {
            if (listener != null) {
                listener.onTabClick(index);
            }
        });
    }
}
