/*
 * Keeps the newest event beans in a bounded list and mirrors them as text in an overlay TextView
 * added to the WindowManager. addEvent can run on any thread: it updates the list under its lock,
 * then posts refreshFloatView to the main looper. There the view is created once and then has its
 * text replaced. Without overlay permission, events are still recorded but nothing is shown.
 */
package cn.lannenia.common.statistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计调试浮窗：记录最近的上报事件；应用有悬浮窗权限时在屏幕上方显示
 */
public class FloatViewManager {

    /**
     * Caps the newest-first list and also the overlay's line count.
     */
    private static final int MAX_EVENTS = 20;
    /**
     * One instance per process, built with the context of the first caller.
     */
    private static FloatViewManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<EventDataBean> mEvents = new ArrayList<>();
    private TextView mFloatView;

    private FloatViewManager(Context context) {
        // Keeps the application context so the singleton does not hold an Activity, falling back
        // to the given context when that is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FloatViewManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FloatViewManager(context);
        }
        return sInstance;
    }

    public void addEvent(EventDataBean bean) {
        if (bean == null) {
            return;
        }
        synchronized (mEvents) {
            // Newest goes first and the oldest is dropped: with 20 stored, a 21st event pushes out
            // the last one.
            mEvents.add(0, bean);
            if (mEvents.size() > MAX_EVENTS) {
                mEvents.remove(mEvents.size() - 1);
            }
        }
        // View work has to run on the main thread; posting lets addEvent be called from other
        // threads.
        mHandler.post(this::refreshFloatView);
    }

    private void refreshFloatView() {
        // On API 23 and later, a missing overlay permission returns before any text is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            return;
        }
        StringBuilder text = new StringBuilder();
        synchronized (mEvents) {
            for (EventDataBean bean : mEvents) {
                text.append(bean.event_type).append(" c_id:").append(bean.content_id)
                        .append(" md:").append(bean.module).append(" pos:").append(bean.position)
                        .append(" args:").append(bean.args).append('\n');
            }
        }
        try {
            if (mFloatView == null) {
                mFloatView = new TextView(mContext);
                mFloatView.setTextSize(10);
                mFloatView.setTextColor(Color.WHITE);
                mFloatView.setBackgroundColor(0x99000000);
                mFloatView.setMaxLines(MAX_EVENTS);
                // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays, and older
                // versions use TYPE_PHONE. The flags keep the window from taking focus or touches,
                // so the app below stays usable.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
                lp.gravity = Gravity.TOP;
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                wm.addView(mFloatView, lp);
            }
            mFloatView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
            // If adding or updating the view throws, the reference is dropped so the next event
            // tries to create the overlay again.
            mFloatView = null;
        }
    }
}
