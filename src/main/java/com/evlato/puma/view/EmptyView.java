/*
 * Placeholder FrameLayout that switches between an empty state and an error/retry state. Each
 * state is described by a StateConfig holding icon, message and button settings. Construction
 * inflates the layout, reads XML attributes into emptyConfig (or defaults), wires clicks, renders
 * the empty config, builds errorConfig and hides itself. showEmpty and showError make the view
 * visible, set showingError and reapply the matching config. The setters edit one config and
 * redraw only when that config is on screen, and the same flag routes button clicks to the retry
 * or the empty listener.
 */
package com.evlato.puma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.lannenia.common.view.IEmptyView;

import com.evlato.sonar.R;

/**
 * <p>空页面布局</p>
 */
public class EmptyView extends FrameLayout implements IEmptyView {

    /**
     * Replaced by applyAttributes during init, so it is non-null once construction finishes.
     */
    public StateConfig emptyConfig = null; // 空状态的配置
    public StateConfig errorConfig; // 错误状态的配置
    public boolean showingError; // 当前是否显示错误状态
    public ImageView iconView; // 图标
    public TextView emptyTextView; // 文字
    public TextView buttonView; // 按钮
    /**
     * Gets button and icon clicks only while the empty state is showing.
     */
    public EmptyClickListener clickListener;
    /**
     * Gets button clicks only in the error state.
     */
    public RetryClickListener errorClickListener;

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(@Nullable AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, this);

        // Views are bound first because bindClickListeners and applyConfig dereference them.
        bindViews();
        applyAttributes(attrs);
        bindClickListeners();

        // Relies on applyAttributes having set emptyConfig; applied before the field's initial
        // null could be used.
        applyConfig(emptyConfig);
        errorConfig = createErrorConfig();
        // The view starts GONE until showEmpty or showError is called.
        hide();
    }

    public final void bindViews() {
        emptyTextView = findViewById(R.id.tv_empty);
        iconView = findViewById(R.id.iv_empty);
        buttonView = findViewById(R.id.button);
    }

    public final void applyAttributes(AttributeSet attrs) {
        if (null != attrs) {
            emptyConfig = new StateConfig();
            // Attributes come from the puma styleable, while the fallback icon, strings and colors
            // come from the sonar R class; unset attributes take the defaults given here.
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.evlato.puma.R.styleable.EmptyView);
            emptyConfig.iconRes = a.getResourceId(com.evlato.puma.R.styleable.EmptyView_ev_icon, R.mipmap.img_default_msg);
            emptyConfig.buttonText = a.getText(com.evlato.puma.R.styleable.EmptyView_ev_buttonText);
            emptyConfig.buttonTextColor = a.getColor(com.evlato.puma.R.styleable.EmptyView_ev_buttonTextColor, Color.WHITE);
            emptyConfig.buttonTextSize = a.getDimensionPixelSize(com.evlato.puma.R.styleable.EmptyView_ev_buttonTextSize, dimenToPx(cn.lannenia.base.R.dimen.dimen_16_dp));
            emptyConfig.buttonVisible = a.getBoolean(com.evlato.puma.R.styleable.EmptyView_ev_buttonVisible, true);
            emptyConfig.text = a.getText(com.evlato.puma.R.styleable.EmptyView_ev_text); // 提示文本
            // A missing or empty ev_text falls back to the no_data string, so after inflation the
            // empty state shows text unless ev_textVisible is false.
            if (TextUtils.isEmpty(emptyConfig.text)) {
                emptyConfig.text = getStringRes(R.string.no_data);
            }
            emptyConfig.textColor = a.getColor(com.evlato.puma.R.styleable.EmptyView_ev_textColor, getColorCompat(R.color.color_666666));
            emptyConfig.textSize = a.getDimensionPixelSize(com.evlato.puma.R.styleable.EmptyView_ev_textSize, dimenToPx(cn.lannenia.base.R.dimen.dimen_14_dp));
            emptyConfig.textVisible = a.getBoolean(com.evlato.puma.R.styleable.EmptyView_ev_textVisible, true);
            // The TypedArray goes back to the framework here and must not be read afterwards.
            a.recycle();
        } else {
            // Without attrs (construction from code) the defaults apply, and their empty button
            // text means no button until setButtonText is called.
            emptyConfig = createDefaultConfig();
        }
    }

    public final void bindClickListeners() {
        // One listener serves both states and picks its target from showingError at click time.
        buttonView.setOnClickListener(v -> {
            if (showingError) {
                if (errorClickListener != null) {
                    errorClickListener.onClickRetry();
                }
            } else {
                if (clickListener != null) {
                    clickListener.onButtonClick();
                }
            }
        });
        // Icon taps are dropped in the error state.
        iconView.setOnClickListener(v -> {
            if (!showingError) {
                if (clickListener != null) {
                    clickListener.onIconClick();
                }
            }
        });
    }

    public final String getStringRes(int id) {
        return getResources().getString(id);
    }

    public final int getColorCompat(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 将dp资源ID转换为px
     */
    public final int dimenToPx(int dimenId) {
        // Rounds the dimension to whole pixels; for example, a 16dp dimension on a 3x-density
        // screen gives 48.
        return getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * config must be non-null; text and button are each shown or set GONE from the has-checks.
     */
    public final void applyConfig(StateConfig config) {
        // 应用文本配置
        if (config.hasText()) {
            emptyTextView.setVisibility(VISIBLE);
            emptyTextView.setText(config.text);
            emptyTextView.setTextColor(config.textColor);
            // Sizes are stored in pixels, so COMPLEX_UNIT_PX keeps them from being scaled again.
            emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
        } else {
            emptyTextView.setVisibility(GONE);
        }

        // 应用按钮配置
        if (config.hasButton()) {
            buttonView.setVisibility(VISIBLE);
            buttonView.setText(config.buttonText);
            buttonView.setTextColor(config.buttonTextColor);
            buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.buttonTextSize);
        } else {
            buttonView.setVisibility(GONE);
        }

        // 应用图标
        if (config.iconRes != 0) {
            iconView.setImageResource(config.iconRes);
        }
    }

    /**
     * 默认配置
     */
    public final StateConfig createDefaultConfig() {
        StateConfig config = new StateConfig();
        config.iconRes = R.mipmap.img_default_msg;
        // Empty button text makes hasButton false, so the default empty state has no button.
        config.buttonText = "";
        config.buttonTextColor = Color.WHITE;
        config.buttonTextSize = dimenToPx(cn.lannenia.base.R.dimen.dimen_16_dp);
        config.text = getStringRes(R.string.no_data);
        config.textColor = getColorCompat(R.color.color_666666);
        config.textSize = dimenToPx(cn.lannenia.base.R.dimen.dimen_14_dp);
        return config;
    }

    /**
     * 错误重试配置
     */
    public final StateConfig createErrorConfig() {
        StateConfig config = new StateConfig();
        config.iconRes = R.mipmap.img_default_wifi;
        config.buttonText = getStringRes(R.string.reload);
        config.buttonTextColor = Color.WHITE;
        config.buttonTextSize = dimenToPx(cn.lannenia.base.R.dimen.dimen_16_dp);
        config.text = getStringRes(R.string.net_error);
        config.textColor = getColorCompat(R.color.color_666666);
        config.textSize = dimenToPx(cn.lannenia.base.R.dimen.dimen_14_dp);
        return config;
    }

    // region 核心显示方法
    public final void showEmptyState() {
        setVisibility(VISIBLE);
        showingError = false;
        // The flag set just above decides which config later setters redraw and where button
        // clicks go.
        applyConfig(emptyConfig);
    }

    public final void showErrorState() {
        setVisibility(VISIBLE);
        showingError = true;
        applyConfig(errorConfig);
    }

    /**
     * 隐藏空页面
     */
    @Override
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 修改按钮文本
     */
    public void setButtonText(CharSequence text) {
        emptyConfig.buttonText = text;
        // emptyConfig is updated even while the error state shows, so the change appears on the
        // next showEmpty.
        if (!showingError) {
            buttonView.setText(text);
            // Visibility is recomputed because empty text hides the button; for example, "Retry"
            // with buttonVisible true gives VISIBLE.
            buttonView.setVisibility(emptyConfig.hasButton() ? VISIBLE : GONE);
        }
    }

    /**
     * 修改按钮是否可见
     */
    public void setButtonVisibility(boolean visible) {
        emptyConfig.buttonVisible = visible;
        if (!showingError) {
            buttonView.setVisibility(emptyConfig.hasButton() ? VISIBLE : GONE);
        }
    }

    /**
     * Stored even in the error state; shown right away only while the empty state is visible.
     */
    public void setEmptyIcon(@DrawableRes int resId) {
        emptyConfig.iconRes = resId;
        if (!showingError) {
            iconView.setImageResource(resId);
        }
    }

    public void setEmptyText(CharSequence text) {
        emptyConfig.text = text;
        if (!showingError) {
            emptyTextView.setText(text);
            emptyTextView.setVisibility(emptyConfig.hasText() ? VISIBLE : GONE);
        }
    }

    public void setErrorButtonText(CharSequence text) {
        // Same rule for the error state, whose button text starts as the reload string.
        errorConfig.buttonText = text;
        if (showingError) {
            buttonView.setText(text);
            buttonView.setVisibility(errorConfig.hasButton() ? VISIBLE : GONE);
        }
    }

    public void setErrorButtonTextVisible(boolean visible) {
        errorConfig.buttonVisible = visible;
        if (showingError) {
            buttonView.setVisibility(errorConfig.hasButton() ? VISIBLE : GONE);
        }
    }

    public void setErrorIcon(@DrawableRes int resId) {
        errorConfig.iconRes = resId;
        if (showingError) {
            iconView.setImageResource(resId);
        }
    }

    public void setErrorText(CharSequence text) {
        errorConfig.text = text;
        if (showingError) {
            emptyTextView.setText(text);
            emptyTextView.setVisibility(errorConfig.hasText() ? VISIBLE : GONE);
        }
    }

    /**
     * Hiding only takes effect when hasText also sees non-empty text; showing it back needs
     * errorConfig.text to be non-empty.
     */
    public void setErrorTextVisible(boolean visible) {
        errorConfig.textVisible = visible;
        if (showingError) {
            emptyTextView.setVisibility(errorConfig.hasText() ? VISIBLE : GONE);
        }
    }

    /**
     * 点击监听
     */
    public void setOnClickListener(EmptyClickListener listener) {
        // Overloads View.setOnClickListener with a different parameter type, so it does not
        // replace the View's own click handler.
        clickListener = listener;
    }

    /**
     * 设置错误的时候重试点击回调
     */
    public void setOnErrorCLickListener(RetryClickListener errorListener) {
        this.errorClickListener = errorListener;
    }

    /**
     * 隐藏/显示提示文本
     */
    public void setTvEmptyVisibility(boolean visible) {
        emptyConfig.textVisible = visible;
        if (!showingError) {
            emptyTextView.setVisibility(emptyConfig.hasText() ? VISIBLE : GONE);
        }
    }

    /**
     * 显示空页面
     */
    @Override
    public void showEmpty() {
        // IEmptyView entry point; delegates so the flag and config are updated together.
        showEmptyState();
    }

    /**
     * 显示错误页面
     */
    @Override
    public void showError() {
        showErrorState();
    }
    // endregion

    /**
     * 状态配置类
     */
    public class StateConfig {
        /**
         * 0 means no icon, in which case applyConfig leaves the image unchanged.
         */
        public int iconRes = 0;

        public CharSequence text = "";
        public boolean textVisible = true;
        /**
         * Text color and sizes below are ARGB ints and raw pixels, not sp.
         */
        public int textColor;
        public int textSize;

        public CharSequence buttonText = "";
        public boolean buttonVisible = true;
        public int buttonTextColor = 0;
        public int buttonTextSize = 0;

        public boolean hasButton() {
            // Needs both non-empty text and the flag; for example, "Reload" with buttonVisible
            // false hides the button.
            return !TextUtils.isEmpty(buttonText) && buttonVisible;
        }

        public boolean hasText() {
            return textVisible && !TextUtils.isEmpty(text);
        }
    }

    public interface EmptyClickListener {
        void onButtonClick();

        void onIconClick();
    }

    /**
     * 重试点击回调
     */
    public interface RetryClickListener {
        void onClickRetry();
    }
}
