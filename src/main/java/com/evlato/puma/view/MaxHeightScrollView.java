/*
 * ScrollView that caps its own height: the constructor reads a maxHeight attribute, defaulting to
 * 100dp converted through DensityUtil, and onMeasure always measures with that cap as an AT_MOST
 * limit.
 */
package com.evlato.puma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.lannenia.common.DensityUtil;

import com.evlato.puma.R;

public class MaxHeightScrollView extends ScrollView {
    public int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // Value is in pixels; the attribute is read with getDimensionPixelSize, so XML dp values
        // arrive already converted.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, DensityUtil.dip2px(context, 100.0F));
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is not consulted: content shorter than maxHeight wraps to its
        // own height, and taller content is limited to maxHeight and scrolls.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
