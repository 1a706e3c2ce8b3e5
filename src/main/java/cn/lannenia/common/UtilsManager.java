/*
 * Static helpers: a file Uri that prefers FileProvider, showing and hiding the soft keyboard, a
 * mainland mobile number check, and list exposure reporting that passes a RecyclerView's on-screen
 * vertical span to ETADUtils.
 */
package cn.lannenia.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.statistics.ETADUtils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class UtilsManager {

    /**
     * Eleven digits in all: "13812345678" matches, "12812345678" fails on the second digit.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 文件 Uri：N 及以上用 FileProvider（authority 为 包名.fileprovider），未声明 provider 时退回 file://
     */
    public static Uri getCompatUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Throws if no provider with this authority is declared or the file lies outside
                // its paths, and the catch then falls back to a file Uri.
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBord(View view) {
        if (view == null) {
            return;
        }
        // The input method shows for the focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isPhoneNumberValid(String phone) {
        // Surrounding whitespace is trimmed before matching.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 列表曝光统计：上报列表可见区域内的 ETADLayout
     */
    public static void tongjiList(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        // location[1] is the list's top edge on screen, so the range runs from that top to top
        // plus height, in screen pixels.
        ETADUtils.viewAllETADLayouts(recyclerView, location[1], location[1] + recyclerView.getHeight());
    }

    /**
     * @param delay true 时等数据刷新后的布局完成再统计
     */
    public static void tongjiList(final RecyclerView recyclerView, boolean delay) {
        if (recyclerView == null) {
            return;
        }
        if (delay) {
            // post runs the report after messages already queued, such as the layout pass a data
            // change schedules.
            recyclerView.post(() -> tongjiList(recyclerView));
        } else {
            tongjiList(recyclerView);
        }
    }
}
