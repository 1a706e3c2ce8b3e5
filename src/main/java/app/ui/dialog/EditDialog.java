/*
 * A text-input dialog whose title and input field are each described by a FieldStyle built with
 * defaults in the constructor and changed by the chained setters. onCreate inflates the layout,
 * applies titleStyle to the title and inputStyle to the edit field, wires the two buttons, shows
 * the soft keyboard and calls the callback's onStart. On confirm, isInputValid can veto the click;
 * otherwise the dialog dismisses when autoDismiss is true and onResult receives the trimmed input.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.callback.DialogCallback;

import cn.lannenia.common.UtilsManager;

import com.evlato.puma.databinding.DialogCommonEditBinding;
import com.evlato.sonar.R;

public class EditDialog extends BaseDialog implements View.OnClickListener {

    public DialogCallback callback;
    public DialogCommonEditBinding binding;
    public boolean cancelVisible = true;
    public boolean confirmVisible = true;
    public CharSequence cancelText;
    public CharSequence confirmText;
    public FieldStyle titleStyle;
    public boolean autoDismiss = true;
    public FieldStyle inputStyle;

    /**
     * Inner, non-static class because applyTo resolves color resources through the dialog's
     * context. textColor holds a color resource id, not a color value.
     */
    public class FieldStyle {
        public int textColor;
        public CharSequence text, hint;
        public int textSize;
        public boolean centered;
        public int inputType;
        public int maxLength;

        public FieldStyle(int textSize, CharSequence hint, int color, boolean centered) {
            this.textSize = textSize;
            this.hint = hint;
            textColor = color;
            this.centered = centered;
            inputType = InputType.TYPE_CLASS_TEXT;
        }

        /**
         * For a plain label the hint field is the text shown, and an empty hint hides the label
         * entirely.
         */
        public void applyTo(TextView tv) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tv.setTextColor(ContextCompat.getColor(context, textColor));
            tv.setText(hint);
            tv.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
            if (centered) tv.setGravity(Gravity.CENTER_HORIZONTAL);
            else tv.setGravity(Gravity.START);
        }

        /**
         * For the input field textColor tints only the hint, and maxLength above 0 replaces any
         * existing input filters with a single length filter.
         */
        public void applyTo(EditText input) {
            input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            input.setHintTextColor(ContextCompat.getColor(context, textColor));
            input.setInputType(inputType);
            input.setHint(hint);
            if (maxLength > 0) {
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(maxLength);
                input.setFilters(filterArray);
            }
            if (centered) input.setGravity(Gravity.CENTER);
            else input.setGravity(Gravity.START);
            // Cursor goes to the end of the prefilled text, clamped to maxLength because the
            // filter truncates the text. With 12 characters and maxLength 8 the field holds 8, and
            // setSelection(8) stays inside it, where 12 would throw.
            if (!TextUtils.isEmpty(text)) {
                input.setText(text.toString());
                int textLength = text.length();
                if (maxLength > 0) textLength = Math.min(textLength, maxLength);
                input.setSelection(textLength);
            }
        }
    }

    public EditDialog(@NonNull Context context) {
        super(context);
        // Tapping outside does not close the dialog, so input is only confirmed or cancelled
        // through the buttons or back.
        setCanceledOnTouchOutside(false);
        titleStyle = new FieldStyle(18, context.getString(R.string.warm_prompt), R.color.color_333333, true);
        inputStyle = new FieldStyle(14, "点击输入", R.color.color_d1d1d1, true);
    }

    public EditDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public EditDialog setHint(CharSequence text) {
        inputStyle.hint = text;
        return this;
    }

    public EditDialog setInputType(int type) {
        inputStyle.inputType = type;
        return this;
    }

    /**
     * Trims surrounding whitespace; callable only after onCreate has inflated binding.
     */
    public final String getInput() {
        return binding.etContent.getText().toString().trim();
    }

    public final void initViews() {
        if (!TextUtils.isEmpty(cancelText)) {
            binding.tvCancel.setText(cancelText);
        }
        binding.tvCancel.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        binding.tvCancel.setOnClickListener(this);
        if (!TextUtils.isEmpty(confirmText)) {
            binding.tvConfirm.setText(confirmText);
        }
        binding.tvConfirm.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
        binding.tvConfirm.setOnClickListener(this);
    }

    public EditDialog setAutoDismiss(boolean dismiss) {
        autoDismiss = dismiss;
        return this;
    }

    /**
     * Stored as the hint because FieldStyle.applyTo(TextView) displays the hint as the label text.
     */
    public EditDialog setTitleText(CharSequence text) {
        titleStyle.hint = text;
        return this;
    }

    /**
     * Redirected to the custom title view, so the standard dialog title is never used.
     */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        setTitleText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitleText(context.getText(titleId));
    }

    public EditDialog setMaxLength(int maxLength) {
        inputStyle.maxLength = maxLength;
        return this;
    }

    public EditDialog setInputText(CharSequence text) {
        inputStyle.text = text;
        return this;
    }

    /**
     * Subclass hook; returning false keeps the dialog open and suppresses onResult.
     */
    public boolean isInputValid() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvCancel) {
            if (autoDismiss) dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        } else if(v == binding.tvConfirm) {
            if (!isInputValid()) return;
            if (autoDismiss) dismiss();
            if (callback != null) {
                callback.onResult(getInput());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogCommonEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        titleStyle.applyTo(binding.tvTitle);
        inputStyle.applyTo(binding.etContent);
        initViews();
        // The keyboard is raised on creation so the user can type at once.
        UtilsManager.showKeyBord(binding.etContent);
        if (callback != null) callback.onStart();
    }
}
