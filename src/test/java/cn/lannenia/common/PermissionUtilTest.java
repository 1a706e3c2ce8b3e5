/*
 * Drives PermissionUtil against Robolectric's permission shadows. setUp builds a resumed
 * FragmentActivity, and each test first sets which permissions the application already holds. The
 * test then calls requestPermission or requestEachPermission with a Recorder and idles the main
 * looper so the request reaches the activity. Finally, answer() plays the user's reply back
 * through onRequestPermissionsResult. The Recorder keeps the last value each callback delivered,
 * so a null field means that callback never ran.
 */
package cn.lannenia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.lannenia.common.permission.PermissionCallback;
import cn.lannenia.common.permission.PermissionResult;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/**
 * PermissionUtil through the RxPermissions stand-in: a granted permission is reported at once, one
 * not granted is asked of the platform and reported as the platform answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilTest {

    static class Recorder extends PermissionCallback {
        /**
         * Boxed Booleans stay null until a callback fires, which lets a test tell "not answered
         * yet" apart from "denied".
         */
        Boolean result;
        List<PermissionResult> list;
        Boolean all;

        @Override
        public void onResult(boolean granted) {
            result = granted;
        }

        @Override
        public void onResult(@NonNull List<PermissionResult> list) {
            this.list = list;
        }

        @Override
        public void onAllResult(boolean granted) {
            all = granted;
        }
    }

    private FragmentActivity activity;
    private ShadowApplication app;

    @Before
    public void setUp() {
        // Each test grants or denies permissions on this application shadow before asking.
        app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so it can host a permission
        // request.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Answers the request the platform holds, as the system dialog would.
     */
    private void answer(int... grantResults) {
        // The latest requestPermissions call on the activity supplies the request code and names.
        // The grant results passed in must line up with requestedPermissions by index.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("a permission request was made", request);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grantResults);
        // Idling after the result lets any work it queued on the main looper run before the test
        // reads the Recorder.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deniedPermissionIsAskedAndReportedDenied() {
        app.denyPermissions(Manifest.permission.CAMERA);
        Recorder recorder = new Recorder();

        PermissionUtil.requestPermission(activity, recorder, Manifest.permission.CAMERA);
        // The idle lets the request reach the activity. Because CAMERA is denied, PermissionUtil
        // must wait for the platform rather than answer at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no answer before the platform answers", recorder.result);

        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(Boolean.FALSE, recorder.result);
    }

    @Test
    public void requestEachReportsEveryPermissionInOrder() {
        app.grantPermissions(Manifest.permission.CAMERA);
        app.denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        Recorder recorder = new Recorder();

        PermissionUtil.requestEachPermission(activity, recorder, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(Looper.getMainLooper()).idle();
        // only the two not yet granted are asked; the user grants location and denies audio
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        // The results follow the order of requestedPermissions: RECORD_AUDIO first (denied), then
        // ACCESS_FINE_LOCATION (granted).
        answer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);

        // The list holds all three permissions in the order they were passed. That includes
        // CAMERA, which was reported granted without being asked.
        assertEquals(3, recorder.list.size());
        assertEquals(Manifest.permission.CAMERA, recorder.list.get(0).name);
        assertTrue(recorder.list.get(0).granted);
        assertEquals(Manifest.permission.RECORD_AUDIO, recorder.list.get(1).name);
        assertFalse(recorder.list.get(1).granted);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, recorder.list.get(2).name);
        assertTrue(recorder.list.get(2).granted);
        // onAllResult is false because one of the three, RECORD_AUDIO, was denied.
        assertEquals(Boolean.FALSE, recorder.all);
    }
}
