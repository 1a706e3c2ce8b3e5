/*
 * Builds styled text step by step: append records where the new text starts, and each span setter
 * covers from that start to the current end.
 */
package cn.lannenia.common.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 富文本拼接：set 方法作用于最近一次 append 的文字
 */
public class SpannableStringUtils {

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        /**
         * Start index of the latest append; set methods style only the text from here to the end.
         */
        private int mStart;

        public Builder append(CharSequence text) {
            mStart = mBuilder.length();
            mBuilder.append(text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            return setSpan(new ForegroundColorSpan(color));
        }

        /**
         * 需配合 LinkMovementMethod 才能响应点击
         */
        public Builder setClickSpan(ClickableSpan clickSpan) {
            return setSpan(clickSpan);
        }

        public SpannableStringBuilder create() {
            // Returns the live builder, so later appends also change text already handed out.
            return mBuilder;
        }

        private Builder setSpan(Object span) {
            // Skipped when the last append was empty: append("") leaves mStart equal to the
            // length, and no zero-length span is added.
            if (mStart < mBuilder.length()) {
                // EXCLUSIVE_EXCLUSIVE keeps text appended later from growing into this span.
                mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return this;
        }
    }
}
