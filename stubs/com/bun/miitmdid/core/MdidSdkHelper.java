// Stand-in for the MSA device-id SDK's entry point (com.bun.miitmdid, not served by any registry): a device without the ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

/** The device does not support the ids: InitSdk returns 1008612 without calling the listener. */
public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
