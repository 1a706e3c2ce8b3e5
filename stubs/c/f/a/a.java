// Stand-in for the one-key (carrier) login SDK's manager (obfuscated c.f.a.a, vendor AAR not served): a plain auth page whose sign-in gives a token.
package c.f.a;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.f.a.f.d;
import c.f.a.f.e;
import c.f.a.f.g_2;
import c.f.a.f.h_2;
import c.f.a.g.b_2;

import java.util.UUID;

/**
 * The carrier's side is not here: a sign-in gives a fresh token ({"token": "..."}), and the app's
 * server resolves it to the phone number the run has set there. The auth page is a full-screen
 * dialog over the activity in front, built from the configuration; answers come on the main thread.
 */
public class a {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_FAILED = 1001;
    public static final int CODE_CANCEL = 1011;

    private static a instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity front;
    private Application initializedOn;
    private b_2 config;
    private g_2 loginListener;
    private Dialog page;

    public static synchronized a d() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** The vendor's timeout; nothing here waits on the carrier. */
    public void a(int seconds) {
    }

    public void a(Context context, String appId, final e listener) {
        Application app = (Application) context.getApplicationContext();
        if (initializedOn != app) {
            initializedOn = app;
            front = null;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    front = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (front == activity) front = null;
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
        handler.post(() -> listener.a(CODE_SUCCESS, "init ok"));
    }

    /** Pre-fetch: ready for a sign-in once the SDK is initialised. */
    public void a(final d listener) {
        handler.post(() -> {
            if (initializedOn != null) {
                listener.a(CODE_SUCCESS, "");
            } else {
                listener.a(CODE_FAILED, "not initialised");
            }
        });
    }

    public void a(b_2 config) {
        this.config = config;
    }

    /** The page's action listener; the plain page reports no actions of its own. */
    public void a(c.f.a.f.a listener) {
    }

    /** Opens the auth page; the page stays until the user leaves it or the app closes it (b()). */
    public void a(boolean verify, final h_2 pageListener, g_2 loginListener) {
        this.loginListener = loginListener;
        handler.post(() -> {
            Activity activity = front;
            if (activity == null || activity.isFinishing() || config == null) {
                if (pageListener != null) {
                    pageListener.a(CODE_FAILED, activity == null ? "no activity" : "no configuration");
                }
                return;
            }
            showPage(activity);
            if (pageListener != null) pageListener.a(CODE_SUCCESS, "");
        });
    }

    private void showPage(Activity activity) {
        b_2 cfg = config;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(cfg.title);
        column.addView(title);
        final Button login = new Button(activity);
        login.setText(cfg.loginText);
        column.addView(login);
        final CheckBox agreement = new CheckBox(activity);
        agreement.setText(cfg.agreementText);
        agreement.setChecked(cfg.agreementChecked);
        column.addView(agreement);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (cfg.customView != null) {
            detach(cfg.customView);
            root.addView(cfg.customView);
        }
        login.setOnClickListener(v -> {
            if (!agreement.isChecked()) {
                Toast.makeText(activity, cfg.agreementHint, Toast.LENGTH_SHORT).show();
                return;
            }
            if (cfg.loadingView != null && cfg.loadingView.getParent() == null) {
                root.addView(cfg.loadingView);
            }
            final String result = "{\"token\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}";
            handler.post(() -> {
                if (loginListener != null) loginListener.a(CODE_SUCCESS, result);
            });
        });
        page = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        page.setContentView(root);
        page.setOnCancelListener(dialog -> {
            if (loginListener != null) loginListener.a(CODE_CANCEL, "用户取消");
        });
        page.show();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Removes the listeners. */
    public void a() {
        loginListener = null;
    }

    /** Closes the auth page. */
    public void b() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    /** Hides the loading view. */
    public void c() {
        if (config != null && config.loadingView != null) {
            detach(config.loadingView);
        }
    }
}
