// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions, obfuscated as c.l.a.b): asks the platform for runtime permissions.
package c.l.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Permissions already granted are answered at once; the others are requested together through the
 * host activity's ActivityResultRegistry (Activity.requestPermissions), and answered from its result.
 * Subscribe on the main thread.
 */
public class b_2 {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;
    private final Fragment fragment;

    public b_2(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public b_2(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private FragmentActivity host() {
        return activity != null ? activity : fragment.requireActivity();
    }

    /**
     * request: one value, true when every permission is granted.
     */
    public Observable<Boolean> d(final String... permissions) {
        return e(permissions).toList().map(list -> {
            for (a permission : list) {
                if (!permission.b) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    /**
     * requestEach: one Permission per requested permission, in the given order, then complete.
     */
    public Observable<a> e(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        return Observable.create(emitter -> {
            final FragmentActivity host = host();
            final List<String> ask = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(host, permission) && !ask.contains(permission)) {
                    ask.add(permission);
                }
            }
            if (ask.isEmpty()) {
                for (String permission : permissions) {
                    emitter.onNext(new a(permission, true, false));
                }
                emitter.onComplete();
                return;
            }
            final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
            launcher.add(host.getActivityResultRegistry().register("rxpermissions#" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        launcher.get(0).unregister();
                        for (String permission : permissions) {
                            boolean granted = !ask.contains(permission) || Boolean.TRUE.equals(result.get(permission));
                            emitter.onNext(new a(permission, granted,
                                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(host, permission)));
                        }
                        emitter.onComplete();
                    }));
            emitter.setCancellable(() -> launcher.get(0).unregister());
            launcher.get(0).launch(ask.toArray(new String[0]));
        });
    }

    /**
     * shouldShowRequestPermissionRationale: false when some permission is not granted and the platform
     * would show no rationale for it (never asked yet, or denied with "don't ask again"), otherwise true.
     */
    public Observable<Boolean> a(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(activity, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
