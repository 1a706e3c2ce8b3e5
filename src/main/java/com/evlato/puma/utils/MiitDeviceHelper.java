/*
 * Asks a device-identifier SDK for the OAID and AAID and passes the result to one waiting
 * callback. getDeviceIds filters by manufacturer and OS level and skips the work when an OAID is
 * already stored. Otherwise it initialises the SDK with this object as listener, and the SDK
 * answers through OnSupport. OnSupport records both IDs as JSON for analytics and a device-info
 * file, then invokes listener and clears it. Because the singleton and its listener field are
 * shared, a caller sets listener before calling getDeviceIds.
 */
package com.evlato.puma.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import sdk.analytics.core.AnalyticsSdk;

import cn.lannenia.common.SystemUtil;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.evlato.puma.MyApplication;

import app.account.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MiitDeviceHelper implements IIdentifierListener {
    public static MiitDeviceHelper instance;

    /**
     * Used once per request: each path that calls onResult sets it back to null, so a new callback
     * must be assigned for each request.
     */
    public IdCallback listener;

    /**
     * 工信部 sdk 初始化
     */
    private int CallFromReflect(Context context) {
        // Registers this object as the SDK listener, so results arrive in OnSupport; getDeviceIds
        // inspects the returned code.
        return MdidSdkHelper.InitSdk(context, false, this);
    }

    public static MiitDeviceHelper getInstance() {
        if (instance == null) {
            instance = new MiitDeviceHelper();
        }
        return instance;
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
        // A null supplier still ends the request: the callback gets the support flag with no OAID.
        if (idSupplier == null) {
            if (listener != null) {
                listener.onResult(isSupported, null);
                listener = null;
            }
            return;
        }
        String oaid = null;
        try {
            oaid = idSupplier.getOAID();
            String aaid = idSupplier.getAAID();
            // Null IDs become empty strings so both JSON keys are always written.
            if (oaid == null) {
                oaid = "";
            }
            if (aaid == null) {
                aaid = "";
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("oaid", oaid);
                jsonObject.put("aaid", aaid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The analytics event and the file write get the same JSON. An exception here is only
            // logged, and the callback below still runs with whatever oaid was read.
            AnalyticsSdk.getInstance(MyApplication.getInstance()).track(jsonObject);
            DeviceInfo.writeInfoFile(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onResult(isSupported, oaid);
            listener = null;
        }
    }

    /**
     * 获取设备id信息
     */
    public void getDeviceIds() {
        // 仅华为、小米、vivo、oppo 或 Android 10 及以上系统获取 oaid
        String mobileType = SystemUtil.getMobileType();
        // Returns only when the type matches none of the four strings and the OS is Android 9 (P)
        // or lower. For example, an unlisted maker on Android 10 still goes on.
        if (!TextUtils.equals("HUAWEI", mobileType) &&
                !TextUtils.equals("XIAOMI", mobileType) &&
                !TextUtils.equals("VIVO", mobileType) &&
                !TextUtils.equals("OPPO", mobileType) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return;
        }
        // A non-empty stored OAID skips the SDK; listener is then neither called nor cleared.
        if (!TextUtils.isEmpty(DeviceInfo.getOaid())) {
            return;
        }
        int ret = CallFromReflect(MyApplication.getInstance());
        switch (ret) {
            // 初始化失败的返回码
            case 1008611:
            // These codes end the request at once with failure; any other code leaves listener
            // waiting for OnSupport.
            case 1008612:
            case 1008613:
            case 1008615:
                if (listener != null) {
                    listener.onResult(false, null);
                    listener = null;
                }
                break;
            default:
                break;
        }
    }

    public interface IdCallback {
        void onResult(boolean success, String oaid);
    }
}
