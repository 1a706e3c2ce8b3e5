/*
 * Base for the app's dialogs. It records the context and, by default, sizes the window to 80% of
 * the screen width with wrapped height. It reapplies the stored gravity and size each time content
 * is set. show, dismiss and the toast helpers do nothing when SystemUtil.isLiving reports the
 * context as not alive. setSize and setGravity only store fields, so subclasses must call them
 * before setContentView for them to take effect.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.toast.ToastUtils;

import com.evlato.puma.MyApplication;
import com.evlato.sonar.R;

public abstract class BaseDialog extends Dialog {
    public Context context;
    public int gravity = Gravity.CENTER;
    public int width = 0;
    public int height = 0;

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.no_background_dialog); // 无背景
    }

    public BaseDialog(@NonNull Context context, int dialogTheme) {
        super(context, dialogTheme);
        this.context = context;
        // The default size is set here, so a subclass constructor running afterwards can overwrite
        // it, as BindPhoneDialog does with setSize.
        applyFullWidth();
    }

    /**
     * 应用窗体显示位置及宽高
     */
    public void applyWindowParams() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(width, height);
        }
    }

    public final void applyFullWidth() {
        // Example: a screen width of 1080 px gives (int)(1080 * 0.8) = 864 px.
        width = (int) (MyApplication.getInstance().getScreenWidth() * 0.80f);
        height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        if (!SystemUtil.isLiving(this.context)) {
            return;
        }
        super.show();
    }

    /**
     * 关闭
     */
    @Override
    public void dismiss() {
        // The isShowing check makes dismissing an already closed dialog a no-op.
        if (SystemUtil.isLiving(this.context) && isShowing()) {
            super.dismiss();
        }
    }

    public void showToastRes(int resId) {
        try {
            if (!SystemUtil.isLiving(this.context)) {
                return;
            }
            showToast(this.context.getString(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String message) {
        if (!SystemUtil.isLiving(this.context)) {
            return;
        }
        ToastUtils.Toast(this.context, message);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // All three overloads reapply the stored gravity and size after the content is attached,
        // so later setSize calls only take effect at the next content set.
        applyWindowParams();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyWindowParams();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyWindowParams();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
