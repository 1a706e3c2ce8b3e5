/*
 * Confirm/cancel dialog with an optional icon and two optional text lines, which passes button
 * taps to an EmptyCallback. The layout is inflated in the constructor and every setter writes
 * straight to the views, so the setters work before or after showing. canConfirm can block a
 * confirm tap and getResult supplies the value for onResult. dismissOnClick decides whether a tap
 * closes the dialog before the callback runs.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.callback.EmptyCallback;

import com.evlato.puma.databinding.DialogCommon2Binding;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    public DialogCommon2Binding binding;
    public EmptyCallback callback;

    public boolean dismissOnClick = true;

    public ConfirmDialog(Activity activity) {
        // This form has no callback, so a tap only closes the dialog unless the public callback
        // field is assigned later.
        this(activity, null);
    }

    public ConfirmDialog(@NonNull Context context, EmptyCallback callback) {
        super(context);
        this.callback = callback;
        // Inflating here, not in onCreate, is what lets the setters touch binding before show.
        binding = DialogCommon2Binding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvCancel) {
            if (this.dismissOnClick) {
                dismiss();
            }

            if (this.callback != null) {
                this.callback.onCancel();
            }
        } else if (v == binding.tvConfirm) {
            // A false canConfirm blocks both the dismiss and the callback.
            if (!this.canConfirm()) {
                return;
            }

            if (this.dismissOnClick) {
                dismiss();
            }

            if (this.callback != null) {
                this.callback.onResult(this.getResult());
            }
        }
    }

    public boolean canConfirm() {
        return true;
    }

    public Object getResult() {
        return null;
    }

    public ConfirmDialog setCancelText(CharSequence text) {
        binding.tvCancel.setText(text);
        return this;
    }

    public ConfirmDialog setConfirmText(CharSequence text) {
        binding.tvConfirm.setText(text);
        return this;
    }

    public ConfirmDialog setCancelVisible(boolean visible) {
        binding.tvCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConfirmDialog setIconRes(@DrawableRes int res) {
        // The icon view is shown only once a resource is given.
        binding.ivImage.setVisibility(View.VISIBLE);
        binding.ivImage.setImageResource(res);
        return this;
    }

    /**
     * 补充说明,可为空
     */
    public ConfirmDialog setExtraText(CharSequence text) {
        // Empty or null text hides this line so it takes no space.
        if (TextUtils.isEmpty(text)) {
            binding.tvMessage1.setVisibility(View.GONE);
        } else {
            binding.tvMessage1.setVisibility(View.VISIBLE);
            binding.tvMessage1.setText(text);
        }
        return this;
    }

    /**
     * 提示语,可为空
     */
    public ConfirmDialog setNoteText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            binding.tvMessage2.setVisibility(View.GONE);
        } else {
            binding.tvMessage2.setVisibility(View.VISIBLE);
            binding.tvMessage2.setText(text);
        }
        return this;
    }

    /**
     * 主文本内容
     */
    public ConfirmDialog setBodyText(CharSequence text) {
        binding.tvTitle.setText(text);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching the root here also applies the base size of 80% width and centered gravity.
        setContentView(binding.getRoot());

        // Listeners are attached only once the dialog is created, so taps are handled from then
        // on.
        this.binding.tvCancel.setOnClickListener(this);
        this.binding.tvConfirm.setOnClickListener(this);

        // onStart runs after the content and listeners are in place.
        if (this.callback != null) {
            this.callback.onStart();
        }
    }
}
