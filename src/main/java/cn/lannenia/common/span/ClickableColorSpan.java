/*
 * Clickable text span that paints its text in a fixed colour, optionally underlined, and does
 * nothing when clicked.
 */
package cn.lannenia.common.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class ClickableColorSpan extends ClickableSpan {

    public int mColor;
    /**
     * Left false by the one-argument constructor, so that form draws no underline.
     */
    public boolean mUnderLine;

    public ClickableColorSpan(@ColorInt int color) {
        mColor = color;
    }

    public ClickableColorSpan(@ColorInt int color, boolean underLine) {
        mColor = color;
        mUnderLine = underLine;
    }

    @Override
    public void onClick(@NonNull View widget) {

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The superclass first applies the link colour and underline, and the next two lines
        // override both.
        super.updateDrawState(ds);
        ds.setColor(mColor);
        ds.setUnderlineText(mUnderLine);
    }
}
