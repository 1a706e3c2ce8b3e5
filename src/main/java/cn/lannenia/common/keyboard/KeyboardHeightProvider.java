/*
 * Measures the soft keyboard's height with a zero-width, full-height popup that resizes with the
 * input method, and reports each layout change to one observer. The constructor inflates the popup
 * and attaches a global-layout listener to it. start() must then be called once the activity's
 * content view has a window token; it shows the popup, which lets the listener fire. Each layout
 * pass takes the gap between the window's usable bottom and the popup's visible frame, stores it
 * for the current orientation and forwards it. close() drops the observer before dismissing the
 * popup.
 */
package cn.lannenia.common.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.lannenia.common.R;
import cn.lannenia.common.SystemUtil;

public class KeyboardHeightProvider extends PopupWindow {

    public static final String TAG = "sample_KeyboardHeightProvider";

    public Activity activity;

    /**
     * Holds the last non-zero height seen in each orientation; a closed keyboard reports 0 without
     * overwriting these.
     */
    public int keyboardPortraitHeight;
    public int keyboardLandscapeHeight;

    public KeyboardHeightObserver observer;

    public View popupView;
    public View parentView;

    /**
     * Construct a new KeyboardHeightProvider
     *
     * @param activity The parent activity
     */
    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.popupView = inflator.inflate(R.layout.popupwindow, null, false);
        setContentView(popupView);

        // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, and that shrink
        // is what moves the visible frame read in handleOnGlobalLayout.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Marks the popup as needing the input method, so its window is placed in relation to the
        // keyboard and its frame follows it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);

        // Zero width keeps the popup from covering content, while full height lets its visible
        // frame reach the bottom of the screen.
        setWidth(0);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Skips measuring while there is no popup view to read a frame from.
                if (popupView != null) {
                    handleOnGlobalLayout();
                }
            }
        });
    }

    /**
     * @return screen orientation
     */
    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void handleOnGlobalLayout() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        int orientation = getScreenOrientation();

        // The usable bottom is the decor height less the navigation bar when one is shown. For
        // example, a decor of 2340 with a 120 bar gives 2220, and a visible frame ending at 1400
        // gives a keyboard height of 820.
        int bottom = activity.getWindow().getDecorView().getHeight();
        if (SystemUtil.checkNavigationBarShow(activity, activity.getWindow())) {
            bottom = bottom - SystemUtil.getNavigationBarHeight(activity);
        }
        int keyboardHeight = bottom - rect.bottom;


        // Zero means the keyboard is closed, and the stored heights stay as they were. Any other
        // value is first stored for the current orientation and then sent to the observer.
        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.keyboardPortraitHeight = keyboardHeight;
            notifyKeyboardHeightChanged(keyboardPortraitHeight, orientation);
        } else {
            this.keyboardLandscapeHeight = keyboardHeight;
            notifyKeyboardHeightChanged(keyboardLandscapeHeight, orientation);
        }
    }

    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, orientation);
        }
    }

    /**
     * Clearing the observer before dismiss() means a layout pass caused by dismissing reaches no
     * one.
     */
    public void close() {
        this.observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    /**
     * Start the KeyboardHeightProvider, this must be called after the onResume of the Activity.
     * PopupWindows are not allowed to be registered before the onResume has finished
     * of the Activity.
     */
    public void start() {

        // Without a window token the popup cannot be shown, so the call does nothing and has to be
        // repeated later; isShowing() stops a second show. The zero-color drawable gives the popup
        // a transparent background.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
