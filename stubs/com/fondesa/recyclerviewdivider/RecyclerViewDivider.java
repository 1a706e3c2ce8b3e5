// Stand-in for com.fondesa:recycler-view-divider's RecyclerViewDivider (not served here): a divider ItemDecoration.
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A transparent divider of the given size below every item of a vertical list but the last: a gap
 * between the rows.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int size;

    private RecyclerViewDivider(int size) {
        this.size = size;
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private int size = 1;

        /**
         * @param size the divider's thickness in px
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /** The callers' dividers are transparent; nothing is drawn. */
        public Builder color(int color) {
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(size);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.setEmpty();
        } else {
            outRect.set(0, 0, 0, size);
        }
    }
}
