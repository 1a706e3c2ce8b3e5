/*
 * A two-button prompt whose title, message and button labels come either from the public fields or
 * from a StayPop through setPopData. onCreate inflates the layout, fills the views once via
 * initViews and calls onStart. The left button reports onCancel and the right button onResult with
 * getExtra(), each after an optional dismiss, and the binding is released when the dialog is
 * dismissed.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.callback.EmptyCallback;

import com.evlato.puma.bean.StayPop;
import com.evlato.puma.databinding.DialogPayGuideBinding;

public class PayGuideDialog extends BaseDialog implements View.OnClickListener {
    public EmptyCallback callback;
    public DialogPayGuideBinding binding;
    public CharSequence title, content, leftText, rightText;
    public boolean autoDismiss = true;
    public boolean leftVisible = true, rightVisible = true;

    public PayGuideDialog(@NonNull Context context, EmptyCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Subclass hook for the value handed to onResult on confirm.
     */
    public Object getExtra() {
        return null;
    }

    public final void initViews() {
        if (!TextUtils.isEmpty(leftText)) {
            binding.tvCancel.setText(leftText);
        }
        binding.tvCancel.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        binding.tvCancel.setOnClickListener(this);
        if (!TextUtils.isEmpty(rightText)) {
            binding.tvConfirm.setText(rightText);
        }
        binding.tvConfirm.setOnClickListener(this);
        binding.tvConfirm.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(title))
            binding.tvTitle.setText(title);
        if (!TextUtils.isEmpty(content)) {
            binding.tvMessage.setText(content);
        }
    }

    /**
     * A null pop leaves all fields untouched. An empty title or content becomes "", which
     * initViews skips, so the layout's own text stays, while empty button labels fall back to
     * fixed default labels.
     */
    public PayGuideDialog setPopData(StayPop pop) {
        if (pop != null) {
            title = !TextUtils.isEmpty(pop.title) ? pop.title : "";
            content = !TextUtils.isEmpty(pop.content) ? pop.content : "";
            leftText = !TextUtils.isEmpty(pop.left_text) ? pop.left_text : "离开";
            rightText = !TextUtils.isEmpty(pop.stay_text) ? pop.stay_text : "去开通";
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvCancel) {
            if (autoDismiss) dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        } else if (v == binding.tvConfirm) {
            if (autoDismiss) dismiss();
            if (callback != null) {
                callback.onResult(getExtra());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogPayGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        if (callback != null) callback.onStart();
        // Registered after setup so dismissal drops the view references. The click handlers read
        // binding, so they rely on it being set while the dialog is showing.
        setOnDismissListener(dialog -> binding = null);
    }
}
