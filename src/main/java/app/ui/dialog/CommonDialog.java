/*
 * Generic dialog with a title, a message, and cancel and confirm buttons, configured by chained
 * setters and extended through three hooks. The setters only store values in fields and in the two
 * TextStyle objects. onCreate inflates the layout and copies those values to the views, so
 * settings must be made before the first show. Subclasses use onPrepare to adjust things before
 * the styles are applied, canConfirm to veto a confirm tap, and getResult to supply the value
 * passed to the callback's onResult.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.callback.DialogCallback;

import cn.lannenia.common.DensityUtil;

import com.evlato.puma.databinding.DialogCommonBinding;
import com.evlato.sonar.R;

public class CommonDialog extends BaseDialog implements View.OnClickListener {
    /**
     * This is null until onCreate inflates the layout.
     */
    public DialogCommonBinding binding;
    public DialogCallback callback;
    /**
     * When true, either button closes the dialog before its callback runs; when false, the dialog
     * stays open after a tap.
     */
    public boolean dismissOnClick = true;
    public TextStyle titleStyle;
    public TextStyle contentStyle;
    public CharSequence cancelText;
    public CharSequence confirmText;
    public boolean cancelVisible = true;
    public boolean confirmVisible = true;

    public CommonDialog(@NonNull Context context) {
        this(context, null);
    }

    public CommonDialog(@NonNull Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // The default title is the warm_prompt string at 18 dip, centered. The default content is
        // empty at 14 dip, aligned to the start.
        this.titleStyle = new TextStyle(18, context.getString(R.string.warm_prompt), R.color.color_333333, true);
        this.contentStyle = new TextStyle(14, "", R.color.color_666666, false);
    }

    public CommonDialog setTitleText(CharSequence text) {
        this.titleStyle.text = text;
        return this;
    }

    public CommonDialog setContentText(CharSequence text) {
        this.contentStyle.text = text;
        return this;
    }

    public CommonDialog setCancelText(CharSequence text) {
        this.cancelText = text;
        return this;
    }

    public CommonDialog setConfirmText(CharSequence text) {
        this.confirmText = text;
        return this;
    }

    public CommonDialog setContentCentered(boolean centered) {
        this.contentStyle.centered = centered;
        return this;
    }

    @Override
    public void setTitle(int titleId) {
        // Both overrides route Dialog's own setTitle into titleStyle, so the text appears in the
        // layout's title view and not the window title.
        this.setTitleText(this.context.getText(titleId));
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        this.setTitleText(title);
    }

    public CommonDialog setCancelVisible(boolean visible) {
        this.cancelVisible = visible;
        return this;
    }

    public final void applyViews() {
        // An empty or null text keeps whatever label the layout defines.
        if (!TextUtils.isEmpty(this.cancelText)) {
            binding.tvCancel.setText(this.cancelText);
        }

        binding.tvCancel.setVisibility(this.cancelVisible ? View.VISIBLE : View.GONE);
        binding.tvCancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(this.confirmText)) {
            binding.tvConfirm.setText(this.confirmText);
        }

        binding.tvConfirm.setVisibility(this.confirmVisible ? View.VISIBLE : View.GONE);
        binding.tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvCancel) {
            if (this.dismissOnClick) dismiss();
            if (callback != null) callback.onCancel();
        } else if (v == binding.tvConfirm) {
            // While canConfirm returns false, a confirm tap neither closes the dialog nor calls
            // the callback.
            if (!this.canConfirm()) return;
            if (this.dismissOnClick) dismiss();
            // The callback runs after dismiss, so anything it opens appears with this dialog
            // already closed.
            if (callback != null) callback.onResult(getResult());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogCommonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // onPrepare runs after inflation but before the styles and buttons are applied, so changes
        // it makes to titleStyle, contentStyle or the button texts are still picked up.
        onPrepare();
        this.titleStyle.applyTo(binding.tvTitle);
        this.contentStyle.applyTo(binding.tvMessage);
        applyViews();

        // With no message, the title gets 50 dp of padding above and below, converted to pixels by
        // DensityUtil.
        if (TextUtils.isEmpty(this.contentStyle.text)) {
            int dimen = DensityUtil.dip2px(context, 50f);
            binding.tvTitle.setPadding(0, dimen, 0, dimen);
        }

        if (this.callback != null) {
            // onStart fires only after all views are filled in.
            this.callback.onStart();
        }
    }

    public void onPrepare() {
    }

    public boolean canConfirm() {
        return true;
    }

    public Object getResult() {
        return null;
    }

    /**
     * It is an inner class because applyTo resolves textColor, a color resource id, through the
     * outer dialog's context.
     */
    public class TextStyle {
        public int textSize;
        public CharSequence text;
        public int textColor;
        public boolean centered;

        public TextStyle(int textSize, CharSequence text, int textColor, boolean centered) {
            this.textSize = textSize;
            this.text = text;
            this.textColor = textColor;
            this.centered = centered;
        }

        public void applyTo(TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
            view.setTextColor(ContextCompat.getColor(context, this.textColor));
            view.setText(this.text);
            // Empty text hides the view entirely, which is how an empty message drops out of the
            // layout.
            view.setVisibility(TextUtils.isEmpty(this.text) ? View.GONE : View.VISIBLE);
            if (this.centered) {
                view.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                view.setGravity(Gravity.START);
            }
        }
    }
}
