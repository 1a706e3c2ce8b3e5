/*
 * Process-wide, lock-guarded list of activities in creation order, used to find the newest one and
 * to finish all of them at exit.
 */
package cn.lannenia.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈：BaseActivity 创建时加入，销毁时移除
 */
public class ActivityManagerUtil {

    private static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and duplicate adds are ignored, so each activity appears once.
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 最后创建且未销毁的 Activity，没有时为 null
     */
    public synchronized Activity getLastActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 退出应用：关闭栈中所有 Activity，进程交由系统回收
     */
    public synchronized void appExit() {
        // Works on a copy and clears the list first, so later removeActivity calls from onDestroy
        // find nothing to change; activities finish from newest to oldest.
        List<Activity> activities = new ArrayList<>(mActivities);
        mActivities.clear();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
