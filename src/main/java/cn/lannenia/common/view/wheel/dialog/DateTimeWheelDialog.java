/*
 * Bottom dialog with five NumberPicker wheels for year, month, day, hour and minute, backed by one
 * Calendar, mSelected, trimmed to the minute. A wheel change goes to onWheelChanged, which updates
 * mSelected. refreshWheels then clamps mSelected into [mStart, mEnd] and recomputes every wheel's
 * range and value. The range setters and updateSelectedDate use the same refresh, so the wheels
 * are reset from mSelected after each change. Cancel and OK pass the selected time to optional
 * callbacks, whose return value decides whether the dialog stays open.
 */
package cn.lannenia.common.view.wheel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间滚轮选择弹窗（年 月 日 时 分）
 */
public class DateTimeWheelDialog extends Dialog {

    public interface OnClickCallBack {
        /**
         * @return false 关闭弹窗，true 保持显示
         */
        boolean callBack(View v, @NonNull Date selectedDate);
    }

    /**
     * Wheel i edits FIELDS[i] and shows UNITS[i]. mPickers and mScrolling share this index, which
     * runs from the largest unit to the smallest; refreshWheels relies on that order.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    private final TextView mTitleView;
    private final TextView mCancelView;
    private final TextView mOkView;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private final Calendar mSelected = Calendar.getInstance();
    private Calendar mStart;
    private Calendar mEnd;
    private OnClickCallBack mCancelCallBack;
    private OnClickCallBack mOkCallBack;
    private CharSequence mClickTipsWhenIsScrolling;
    /**
     * One flag per wheel, true while that wheel is not idle; the OK button checks them.
     */
    private final boolean[] mScrolling = new boolean[FIELDS.length];

    public DateTimeWheelDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Seconds and milliseconds are zeroed so mSelected compares with the minute-trimmed bounds
        // at minute precision.
        mSelected.set(Calendar.SECOND, 0);
        mSelected.set(Calendar.MILLISECOND, 0);
        // Default range is ten years either side of now, until setDateArea replaces it.
        mStart = (Calendar) mSelected.clone();
        mStart.add(Calendar.YEAR, -10);
        mEnd = (Calendar) mSelected.clone();
        mEnd.add(Calendar.YEAR, 10);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mCancelView = createButton(context);
        mTitleView = createButton(context);
        mTitleView.setTextColor(Color.BLACK);
        mOkView = createButton(context);
        bar.addView(mCancelView);
        bar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mOkView);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            // Year shows as plain digits and the other wheels as two digits, each followed by its
            // unit. Month values are 1 to 12, shifted from Calendar's 0-based months in
            // refreshWheels.
            picker.setFormatter(value -> (index == 0 ? String.valueOf(value) : String.format("%02d", value)) + UNITS[index]);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheelChanged(index, newVal));
            picker.setOnScrollListener((view, scrollState) ->
                    mScrolling[index] = scrollState != NumberPicker.OnScrollListener.SCROLL_STATE_IDLE);
            mPickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        setContentView(root);

        mCancelView.setOnClickListener(v -> {
            // A null callback or a false return closes the dialog. Calendar.getTime creates a new
            // Date on each click.
            if (mCancelCallBack == null || !mCancelCallBack.callBack(v, mSelected.getTime())) {
                dismiss();
            }
        });
        mOkView.setOnClickListener(v -> {
            // 滚轮还在滚动时不响应，可选提示
            if (isScrolling()) {
                // Wheel values may not have settled mid-fling, so the click is dropped rather than
                // reporting a stale selection.
                if (!TextUtils.isEmpty(mClickTipsWhenIsScrolling)) {
                    Toast.makeText(getContext(), mClickTipsWhenIsScrolling, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (mOkCallBack == null || !mOkCallBack.callBack(v, mSelected.getTime())) {
                dismiss();
            }
        });

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // All five wheels are visible by default; refreshWheels then fills in the ranges for the
        // initial selection.
        configShowUI(FIELDS.length - 1);
        refreshWheels();
    }

    private TextView createButton(Context context) {
        TextView textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFF2556FF);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * 显示到哪一级：0 年，1 年月，2 年月日，3 年月日时，4 年月日时分
     */
    public void configShowUI(int config) {
        for (int i = 0; i < mPickers.length; i++) {
            // Hidden wheels still hold values, so the selected Date keeps its hour and minute even
            // when only year, month and day are shown.
            mPickers[i].setVisibility(i <= config ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * @param callBack 为 null 时点击直接关闭
     */
    public void setCancelButton(CharSequence text, OnClickCallBack callBack) {
        mCancelView.setText(text);
        mCancelCallBack = callBack;
    }

    /**
     * @param callBack 为 null 时点击直接关闭
     */
    public void setOKButton(CharSequence text, OnClickCallBack callBack) {
        mOkView.setText(text);
        mOkCallBack = callBack;
    }

    /**
     * 滚轮滚动中点击确定时的提示，为空则不提示
     */
    public void setClickTipsWhenIsScrolling(CharSequence tips) {
        mClickTipsWhenIsScrolling = tips;
    }

    /**
     * 可选日期范围
     *
     * @param keepLastSelected true 保留当前选择（超出范围时取最近的边界），false 选中开始时间
     */
    public void setDateArea(@NonNull Date startDate, @NonNull Date endDate, boolean keepLastSelected) {
        if (startDate.after(endDate)) {
            throw new IllegalArgumentException("startDate must not be after endDate");
        }
        // Bounds are trimmed to the minute like mSelected, so a bound with seconds does not
        // exclude its own minute: start 10:30:45 becomes 10:30:00, and 10:30 stays selectable.
        mStart = toMinute(startDate);
        mEnd = toMinute(endDate);
        if (!keepLastSelected) {
            mSelected.setTime(mStart.getTime());
        }
        refreshWheels();
    }

    /**
     * 选中日期，超出范围时取最近的边界
     */
    public void updateSelectedDate(@NonNull Date date) {
        mSelected.setTime(toMinute(date).getTime());
        refreshWheels();
    }

    private boolean isScrolling() {
        for (boolean scrolling : mScrolling) {
            if (scrolling) {
                return true;
            }
        }
        return false;
    }

    private static Calendar toMinute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        // Year and month changes first move to day 1, so setting the new field cannot roll into
        // the next month. Month wheel values are 1-based, hence value - 1. Example: 2024-02-29
        // with the year set to 2023 keeps day 29, sets 2023-02-01, caps at 28 and gives
        // 2023-02-28.
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // 换年月时日期不超过当月天数，如 3月31日 换到 2月 为 2月28/29日
            int day = mSelected.get(Calendar.DAY_OF_MONTH);
            mSelected.set(Calendar.DAY_OF_MONTH, 1);
            mSelected.set(field, field == Calendar.MONTH ? value - 1 : value);
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            // The day, hour and minute wheels only offer values valid for the current month, so no
            // capping is needed here.
            mSelected.set(field, value);
        }
        refreshWheels();
    }

    /**
     * 选择限制在范围内，再按当前选择更新每个滚轮的可选范围
     */
    private void refreshWheels() {
        // Clamping first means the ranges below are computed for a selection inside the bounds.
        if (mSelected.before(mStart)) {
            mSelected.setTime(mStart.getTime());
        } else if (mSelected.after(mEnd)) {
            mSelected.setTime(mEnd.getTime());
        }
        // atStart stays true while every larger wheel sits on the start's value; only then does a
        // wheel's minimum come from mStart instead of the field's own minimum. Example: start
        // 2020-03-15 10:30 and selection 2020-03-20. Year and month match, so the day minimum is
        // 15. Day 20 differs, so hour and minute start at 0. atEnd works the same way for the
        // maxima.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            // Calendar months are 0 to 11; the offset makes min, max and value 1 to 12.
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = atStart ? mStart.get(field) + offset : mSelected.getActualMinimum(field) + offset;
            int max = atEnd ? mEnd.get(field) + offset : mSelected.getActualMaximum(field) + offset;
            int value = mSelected.get(field) + offset;
            NumberPicker picker = mPickers[i];
            // Dropping the minimum to 0 before setting the new maximum keeps minimum ≤ maximum at
            // every step, even when the new range lies wholly below the old one.
            picker.setMinValue(0);
            picker.setMaxValue(max);
            picker.setMinValue(min);
            picker.setValue(value);
            atStart = atStart && value == min;
            atEnd = atEnd && value == max;
        }
    }
}
