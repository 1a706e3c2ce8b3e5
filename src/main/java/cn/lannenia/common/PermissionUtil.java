/*
 * Static helpers around Android runtime permissions and the settings screens that go with them.
 * The check methods query a grant or a system toggle synchronously; those wrapped in try blocks
 * log an exception and report granted. The jump and goto methods launch system settings with
 * FLAG_ACTIVITY_NEW_TASK, so any Context can start them. The request methods subscribe to a stream
 * from a request object built over the given fragment or activity and forward what it emits to a
 * PermissionCallback, preferring the fragment when both are passed and it is non-null. No state is
 * kept between calls.
 */
package cn.lannenia.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import c.l.a.a;

import cn.lannenia.common.permission.PermissionCallback;
import cn.lannenia.common.permission.PermissionResult;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc permission Util
 */
public class PermissionUtil {

    /**
     * 检测录音权限
     *
     * @param context context
     * @return true：已获取  false：未获取
     */
    public static boolean checkAudioPermission(Context context) {
        try {
            // Any value other than PERMISSION_GRANTED counts as not granted, including the
            // checker's denied-for-app-op result.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        } catch (Exception e) {
            // The exception is only logged, and control falls through to return true, so a failing
            // lookup reads as granted.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检测相机权限
     *
     * @param context context
     * @return true：已获取 false：未获取
     */
    public static boolean checkCameraPermission(Context context) {
        try {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检测定位权限
     *
     * @param context context
     * @return true：已获取 false：未获取
     */
    public static boolean checkLocationPermission(Context context) {
        try {
            // Both fine and coarse location must be granted; if either one is missing the method
            // returns false.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PermissionChecker.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * location service enable
     *
     * @param context context
     */
    public static boolean checkLocationService(Context context) {
        try {
            LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
            // Below Lollipop, or when no LocationManager is available, the GPS provider is not
            // consulted and the method falls through to true.
            if (locationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only the GPS provider is checked, so a device with just network location
                // switched on reports false.
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检测推送权限
     *
     * @param context context
     * @return true 允许推送 false 禁止推送
     */
    public static boolean checkNotificationPermission(Context context) {
        // Starts at true so that devices below KitKat and a throwing lookup both report
        // notifications as allowed.
        boolean result = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                result = notificationManagerCompat.areNotificationsEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * check each permission
     *
     * @param context    context
     * @param permission permission
     * @return isGranted
     */
    public static boolean checkPermission(Context context, String permission) {
        // Unlike the specific checks above, this one has no try block, so an exception from the
        // checker reaches the caller.
        return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测存储权限
     *
     * @param context context
     * @return true：已获取  false：未获取
     */
    public static boolean checkStoragePermiss(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked; read access is not queried separately.
        return PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * jump application details settings
     *
     * @param packageName app package
     * @return intent
     */
    public static Intent getAppDetailsSettingsIntent(String packageName) {
        // The data URI has the form package:<name>, for example package:com.example.app, which
        // selects that app's details page.
        return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                .setData(Uri.parse("package:" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 跳转权限设置界面
     *
     * @param context context
     */
    public static void gotoPermissionSetting(Context context) {
        // The fallback intent is built before the try, so the catch block only has to set its
        // action.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String packageName = context.getPackageName();
        try {
            context.startActivity(getAppDetailsSettingsIntent(packageName));
        } catch (Exception e) {
            e.printStackTrace();
            // When the app-details screen cannot be started, the general settings screen is opened
            // instead.
            intent.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * jump location settings
     *
     * @param context context
     */
    public static void jumpLocationSetting(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * jump notification settings
     *
     * @param context context
     */
    public static void jumpNotificationSetting(Context context) {
        try {
            Intent intent = new Intent();
            // O and later use the framework constant and the package extra. Lollipop through N use
            // the same action string with the app_package and app_uid extras. Older versions fall
            // back to the app details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Uri.fromParts gives the same package:<name> URI that the other helpers build
                // with Uri.parse.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转权限设置界面
     *
     * @param context context
     */
    public static void jumpSetting(Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback launch has its own try, so a failure from either attempt is logged and
            // does not leave this method.
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * request permission
     *
     * @param activity activity
     * @param callback callback
     * @param permissions permissions
     */
    public static void requestEachPermission(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        // Passing a null fragment makes the overload below build the request object from the
        // activity.
        requestEachPermission(activity, null, callback, permissions);
    }

    /**
     * request permission
     *
     * @param activity activity
     * @param fragment fragment
     * @param callback callback
     * @param permissions permissions
     */
    @SuppressLint("CheckResult")
    public static void requestEachPermission(FragmentActivity activity, Fragment fragment, PermissionCallback callback, String... permissions) {
        // Results are collected in emission order and handed to the callback only once the stream
        // completes.
        final List<PermissionResult> results = new ArrayList<>();
        final int resultsLength = permissions.length;
        // A non-null fragment takes precedence; the activity is used only when fragment is null.
        c.l.a.b_2 rxPermissions = (fragment != null) ? new c.l.a.b_2(fragment) : new c.l.a.b_2(activity);
        rxPermissions.e(permissions)
                .subscribe(new Observer<a>() {
                    // index counts accepted items; allResult starts true and is ANDed with each
                    // grant.
                    private int index = 0;
                    private boolean allResult = true;

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull a permission) {
                        // Items beyond permissions.length are ignored, so results never holds more
                        // entries than the number of permissions asked for.
                        if (resultsLength > index) {
                            PermissionResult result = new PermissionResult();
                            result.granted = permission.b;
                            result.name = permission.a;
                            result.shouldShowRequestPermissionRationale = permission.c;

                            results.add(result);
                            // Example: CAMERA granted and RECORD_AUDIO denied gives two results,
                            // true then false, and allResult ends false.
                            allResult = result.granted && allResult;
                            index++;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        // onResult receives the per-permission list before onAllResult receives
                        // the combined flag; a null callback skips both.
                        if (callback != null) {
                            callback.onResult(results);
                            callback.onAllResult(allResult);
                        }
                    }
                });
    }

    /**
     * request permission
     *
     * @param fragment fragment
     * @param callback callback
     * @param permissions permissions
     * @return Disposable
     */
    @SuppressLint("CheckResult")
    public static Disposable requestPermission(Fragment fragment, final PermissionCallback callback, String... permissions) {
        // The callback gets each Boolean the d(...) stream emits; the returned Disposable lets the
        // caller stop listening.
        return new c.l.a.b_2(fragment).d(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (callback != null) {
                            callback.onResult(aBoolean.booleanValue());
                        }
                    }
                });
    }

    /**
     * request permission
     *
     * @param activity activity
     * @param callback callback
     * @param permissions permissions
     * @return Disposable
     */
    @SuppressLint("CheckResult")
    public static Disposable requestPermission(FragmentActivity activity, final PermissionCallback callback, String... permissions) {
        // Same as the fragment overload, but the request object is built from the activity.
        return new c.l.a.b_2(activity).d(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (callback != null) {
                            callback.onResult(aBoolean.booleanValue());
                        }
                    }
                });
    }

    /**
     * show request permission
     *
     * @param activity activity
     * @param callback callback
     * @param permissions permissions
     */
    public static void shouldShowRequestPermissionRationale(@NonNull FragmentActivity activity, PermissionCallback callback, String... permissions) {
        // Delegates with a null fragment, so the activity is used to build the request object.
        shouldShowRequestPermissionRationale(activity, null, callback, permissions);
    }

    /**
     * show request permission
     *
     * @param activity activity
     * @param fragment fragment
     * @param callback callback
     * @param permissions permissions
     */
    @SuppressLint("CheckResult")
    public static void shouldShowRequestPermissionRationale(@NonNull FragmentActivity activity, Fragment fragment, final PermissionCallback callback, String... permissions) {
        c.l.a.b_2 rxPermissions = (fragment != null) ? new c.l.a.b_2(fragment) : new c.l.a.b_2(activity);
        // The activity is passed to a(...) even when the request object was built from the
        // fragment.
        rxPermissions.a(activity, permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (callback != null) {
                            callback.onResult(aBoolean.booleanValue());
                        }
                    }
                });
    }

}
