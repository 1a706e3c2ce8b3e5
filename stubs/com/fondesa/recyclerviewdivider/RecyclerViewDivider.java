// Stand-in for com.fondesa:recycler-view-divider's RecyclerViewDivider (not served here): a divider ItemDecoration.
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given size and colour after every item but the last; across a vertical list it
 * is a horizontal line, in a horizontal list a vertical one. A transparent colour makes it a gap.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();

    private RecyclerViewDivider(int size, int color) {
        this.size = size;
        paint.setColor(color);
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private int size = 1;
        private int color;

        /**
         * @param size the divider's thickness in px
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(size, color);
        }
    }

    private static boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
    }

    private static boolean isLast(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            outRect.setEmpty();
        } else if (isVertical(parent)) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint.getAlpha() == 0 || size <= 0) {
            return;
        }
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            int tx = (int) child.getTranslationX();
            int ty = (int) child.getTranslationY();
            if (vertical) {
                int top = child.getBottom() + ty;
                c.drawRect(child.getLeft() + tx, top, child.getRight() + tx, top + size, paint);
            } else {
                int left = child.getRight() + tx;
                c.drawRect(left, child.getTop() + ty, left + size, child.getBottom() + ty, paint);
            }
        }
    }
}
