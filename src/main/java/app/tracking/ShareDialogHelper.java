/*
 * Builds a plain-text ACTION_SEND intent, holding either bare text or a title plus content and
 * link, and hands it to one shared helper that wraps it in the system chooser and starts it from
 * the given context.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 调起系统分享面板
 */
public class ShareDialogHelper {

    /**
     * 分享一段文字
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent);
    }

    /**
     * 分享链接：标题作为主题，内容和链接作为正文
     */
    public static void shareLink(Context context, String title, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // With empty content only the link is sent; otherwise content and link are joined by a
        // newline, so "Hi" and "u" give "Hi\nu".
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content) ? url : content + "\n" + url);
        startChooser(context, intent);
    }

    private static void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, "分享到");
        // 非 Activity 的 context 需要新开任务栈
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
