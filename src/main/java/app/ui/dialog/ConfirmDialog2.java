/*
 * A confirmation dialog with an optional title, a message, an optional icon and left/right
 * buttons, set up through public fields and chained setters before it is created. onCreate
 * inflates the layout, pushes that setup into the views once through initViews, then calls the
 * callback's onStart. The left button reports onCancel and the right button reports onResult with
 * getExtra(), each after dismissing when autoDismiss is true. Changing fields after onCreate does
 * not update the views unless initViews is called again.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.callback.EmptyCallback;

import com.evlato.puma.databinding.DialogConfirmBinding;

public class ConfirmDialog2 extends BaseDialog implements View.OnClickListener {

    public EmptyCallback callback;
    public DialogConfirmBinding binding;
    public CharSequence title, content, leftText, rightText;
    public boolean titleVisible;
    public boolean autoDismiss = true;
    public boolean leftVisible = true, rightVisible = true;
    public int iconRes;

    public ConfirmDialog2(@NonNull Context context, EmptyCallback callback) {
        super(context);
        this.callback = callback;
    }

    public ConfirmDialog2 setTitleVisible(boolean visible) {
        titleVisible = visible;
        return this;
    }

    /**
     * Subclasses override this to pass a value to onResult on confirm.
     */
    public Object getExtra() {
        return null;
    }

    /**
     * Reads binding, so it needs onCreate to have inflated the layout first. Empty texts keep
     * whatever the layout already shows, and title visibility follows titleVisible alone, whether
     * or not any title text was set.
     */
    public final void initViews() {
        binding.tvTitle.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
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
        // Resource ids are positive, so 0, meaning no icon, hides the image view instead of
        // leaving a stale or empty icon.
        if (iconRes > 0) {
            binding.ivIcon.setImageResource(iconRes);
            binding.ivIcon.setVisibility(View.VISIBLE);
        } else {
            binding.ivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Argument order puts rightText before leftText, e.g. setContent(t, c, "OK", "Cancel", 0)
     * labels the right button "OK".
     */
    public ConfirmDialog2 setContent(String title, String content, String rightText, String leftText, @DrawableRes int iconRes) {
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.iconRes = iconRes;
        return this;
    }

    public ConfirmDialog2 setLeftVisible(boolean leftVisible) {
        this.leftVisible = leftVisible;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view identity, because both share this single listener.
        if (v == binding.tvCancel) {
            // Dismissal is requested before the callback, so a callback that shows another dialog
            // does so after this one has been closed.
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
        // binding stays null until this point; initViews and onClick both depend on it.
        binding = DialogConfirmBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        // onStart fires after the views are filled, so it can read or adjust them.
        if (callback != null) callback.onStart();
    }
}
