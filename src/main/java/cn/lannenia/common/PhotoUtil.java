/*
 * Helpers for picking, capturing, compressing and cropping photos. Gallery pickers first ask for
 * READ_EXTERNAL_STORAGE through PermissionUtil.requestPermission. They configure and launch the
 * picker only in the granted callback; otherwise they show a toast and open the app settings.
 * Capture and crop build intents around a fresh timestamped .jpg in the cache photo directory,
 * exposed through UtilsManager.getCompatUri; the capture path is saved in KeyValue under
 * take_photo, and the crop path is returned. The luban overloads share one configuration that
 * writes into <cache>/luban, and each reports to a Callback<File> through getOnCompressListener.
 */
package cn.lannenia.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import c.o.a.a;
import c.o.a.b_2;
import c.o.a.c_2;

import cn.lannenia.common.permission.PermissionCallback;
import cn.lannenia.common.toast.ToastUtils;

import j.a.a.e_2;
import j.a.a.f_2;

import java.io.File;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * @desc Photo Tool
 */
public class PhotoUtil {

    /**
     * Returns <cacheDir>/luban and creates it on first use; the path is returned whether or not
     * mkdirs succeeds.
     */
    public static String lubanPrepare(Context context) {
        String cacheDir = context.getCacheDir() + "/luban";
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheFile.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Adapts the outcomes to the Callback: onSuccess passes the file through, onError becomes
     * onFail and drops the throwable, and onStart does nothing. A null callback silences both.
     */
    public static f_2 getOnCompressListener(final Callback<File> callback) {
        return new f_2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                if (callback != null) {
                    callback.onSuccess(file);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        };
    }

    /**
     * Returns a full file path, not a directory: a timestamped .jpg under <cache>/photo, for
     * example .../photo/1700000000000.jpg. It returns an empty string if the directory can't be
     * created. Two calls in the same millisecond return the same path.
     */
    public static String getPhotoCacheFilePath(Context context) {
        String dirPath = FileManager.getCacheDirPath(context);
        File file = new File(dirPath + "/photo/");
        if (file.exists() || file.mkdirs()) {
            dirPath = file.getAbsolutePath() + "/" + new Date().getTime() + ".jpg";
        } else {
            dirPath = "";
        }
        return dirPath;
    }

    /**
     * Delegates with a null filter, so the picker gets no extra filter.
     */
    public static void loadLocalMedia(final FragmentActivity activity, final int picSize, int videoSize, final int requestCode) {
        loadLocalMedia(activity, picSize, videoSize, requestCode, null);
    }

    public static void loadLocalMedia(final FragmentActivity activity, final int picSize, final int videoSize, final int requestCode, final c.o.a.e.a filter) {
        // The picker is configured only inside the grant callback, so it is not opened without
        // read access.
        PermissionUtil.requestPermission(activity, new PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                super.onResult(success);
                if (success) {
                    c_2 mAlbum = a.a(activity)
                            // 选择
                            .a(ofMedia());
                    mAlbum.a(true);
                    // picSize and videoSize are passed together here, whereas loadLocalPhoto
                    // passes only picSize.
                    mAlbum.a(picSize, videoSize);
                    mAlbum.c(-1);
                    mAlbum.a(0.85f);
                    mAlbum.a(new c.o.a.d.b.a());
                    mAlbum.b(false);
                    // The filter is applied only when non-null; every other setting is fixed.
                    if (filter != null) {
                        mAlbum.a(filter);
                    }
                    // The requestCode call comes last, after every setting has been applied.
                    mAlbum.a(requestCode);
                } else {
                    ToastUtils.Toast(activity, "需要授权存储权限");
                    // On denial, the toast is followed by a jump to this app's settings page
                    // through jumpSetting.
                    PermissionUtil.jumpSetting(activity);
                }
            }
        }, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void loadLocalPhoto(final FragmentActivity activity, final int picSize, final int requestCode) {
        PermissionUtil.requestPermission(activity, new PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                super.onResult(success);
                if (success) {
                    c_2 mAlbum = a.a(activity)
                            // 选择图片
                            .a(EnumSet.of(b_2.JPEG, b_2.PNG, b_2.BMP, b_2.WEBP));
                    mAlbum.a(true);
                    mAlbum.b(picSize);
                    mAlbum.c(true);
                    mAlbum.c(-1);
                    mAlbum.a(0.85f);
                    mAlbum.a(new c.o.a.d.b.a());
                    mAlbum.b(false);
                    mAlbum.a(requestCode);
                } else {
                    ToastUtils.Toast(activity, "需要授权存储权限");
                    PermissionUtil.jumpSetting(activity);
                }
            }
        }, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void loadLocalPhoto(final Fragment fragment, final int picSize, final int requestCode) {
        PermissionUtil.requestPermission(fragment, new PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                super.onResult(success);
                if (success) {
                    // The fragment variant builds the picker from the fragment rather than from an
                    // activity.
                    c_2 mAlbum = a.a(fragment)
                            // 选择图片
                            .a(EnumSet.of(b_2.JPEG, b_2.PNG, b_2.BMP, b_2.WEBP));
                    mAlbum.a(true);
                    mAlbum.b(picSize);
                    mAlbum.c(true);
                    mAlbum.c(-1);
                    mAlbum.a(0.85f);
                    mAlbum.a(new c.o.a.d.b.a());
                    mAlbum.b(false);
                    mAlbum.a(requestCode);
                } else {
                    // The toast and the settings jump use the fragment's context, since this
                    // overload has no activity parameter.
                    ToastUtils.Toast(fragment.getContext(), "需要授权存储权限");
                    PermissionUtil.jumpSetting(fragment.getContext());
                }
            }
        }, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static Set<b_2> ofMedia() {
        // EnumSet.of returns a mutable set, so addAll can extend it with the members returned by
        // b_2.c().
        Set<b_2> set = EnumSet.of(b_2.JPEG, b_2.PNG, b_2.BMP, b_2.WEBP);
        set.addAll(b_2.c());
        return set;
    }

    public static void takePhoto(Activity activity, int requestCode) {
        try {
            // Nothing is launched when SystemUtil.isLiving rejects the activity.
            if (SystemUtil.isLiving(activity)) {
                Intent takePhotoIntent = takePhotoPrepare(activity);
                // takePhotoPrepare returns null when no cache path could be made, and
                // resolveActivity returns null when no app handles image capture. Either case
                // skips the launch without notice.
                if (takePhotoIntent != null && takePhotoIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(takePhotoIntent, requestCode);
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void takePhoto(Fragment fragment, int requestCode) {
        try {
            Context context = fragment.getContext();
            if (SystemUtil.isLiving(context)) {
                Intent takePhotoIntent = takePhotoPrepare(context);
                if (takePhotoIntent != null && takePhotoIntent.resolveActivity(context.getPackageManager()) != null) {
                    // Starting from the fragment routes the result to the fragment's
                    // onActivityResult rather than the activity's.
                    fragment.startActivityForResult(takePhotoIntent, requestCode);
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static Intent takePhotoPrepare(Context context) {
        String path = getPhotoCacheFilePath(context);
        // An empty path means the photo directory could not be created, so no intent is built.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture app writes the photo to this URI, which getCompatUri derives from the new
        // cache file.
        Uri uri = UtilsManager.getCompatUri(context, new File(path));
        //noinspection ConstantConditions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The target path is stored under take_photo so it can be read back after the capture
        // returns.
        KeyValue.put("take_photo", path);
        return takePhotoIntent;
    }

    public static void luban(Context context, File file, final Callback<File> callback) {
        f_2 onCompressListener = getOnCompressListener(callback);
        // The file, list and Uri overloads differ only in the source passed first; the remaining
        // builder calls are the same in all three.
        e_2.b_2 builder = e_2.c(context);
        builder.a(file);
        builder.a(50);
        builder.a(true);
        // Compressed output goes to <cache>/luban, which lubanPrepare creates if it is missing.
        builder.b(lubanPrepare(context));
        builder.a(new j.a.a.b_2() {
            @Override
            public boolean apply(String path) {
                // Empty paths and those ending in .gif in any case are rejected: photo.GIF
                // lowercases to photo.gif and returns false, while photo.jpg returns true.
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        builder.a(onCompressListener);
        builder.b();
    }

    public static void luban(Context context, List<String> files, final Callback<File> callback) {
        f_2 onCompressListener = getOnCompressListener(callback);

        e_2.b_2 builder = e_2.c(context);
        // The source is a list of path strings rather than a File.
        builder.a(files);
        builder.a(50);
        builder.a(true);
        builder.b(lubanPrepare(context));
        builder.a(new j.a.a.b_2() {
            @Override
            public boolean apply(String path) {
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        builder.a(onCompressListener);
        builder.b();
    }

    public static void luban(Context context, Uri uri, final Callback<File> callback) {
        f_2 onCompressListener = getOnCompressListener(callback);

        e_2.b_2 builder = e_2.c(context);
        // The source is passed as a Uri; the other settings match the File overload.
        builder.a(uri);
        builder.a(50);
        builder.a(true);
        builder.b(lubanPrepare(context));
        builder.a(new j.a.a.b_2() {
            @Override
            public boolean apply(String path) {
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        });
        builder.a(onCompressListener);
        builder.b();
    }

    public static String startPictureCrop(FragmentActivity activity, String imagePath, int requestCode) {
        try {
            // The crop action is handled by whichever installed app resolves it, and its result
            // comes back to the activity under requestCode.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            File imageFile = new File(imagePath);//待剪切文件
            Uri uri = UtilsManager.getCompatUri(activity, imageFile);
            //noinspection ConstantConditions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            cropIntent.setDataAndType(uri, "image/*");
            cropIntent.putExtra("crop", "true");
            // A 1:1 aspect ratio with outputX and outputY of 400 asks for a square 400 by 400
            // crop.
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 400);
            cropIntent.putExtra("outputY", 400);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("scaleUpIfNeeded", true); // set scale type
            // A new timestamped .jpg path receives the cropped image; the source file is left as
            // it is.
            String outputImagePath = PhotoUtil.getPhotoCacheFilePath(activity);
            // grant every crop app access to the output uri
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // The intent flags cover only the data URI, so the output URI, passed as an extra,
                // needs an explicit grant for each package that can handle the crop.
                activity.grantUriPermission(packageName, UtilsManager.getCompatUri(activity, new File(outputImagePath)), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            cropIntent.putExtra("output", UtilsManager.getCompatUri(activity, new File(outputImagePath)));//输出路径
            cropIntent.putExtra("noFaceDetection", true);
            // return-data false asks for the image to be written to the output URI rather than
            // returned in the result intent.
            cropIntent.putExtra("return-data", false);

            activity.startActivityForResult(cropIntent, requestCode);
            // The caller gets the output path at once; the file exists only after the crop app
            // finishes.
            return outputImagePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string means that building or starting the crop intent threw.
        return "";
    }

}
