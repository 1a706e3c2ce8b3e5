// Stand-in for the MSA device-id SDK's entry point (com.bun.miitmdid, not served by any registry): without ids a device that does not support them, with ids set by a test the device that has them.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * The device's OAID and AAID are what a test sets with {@link #setIds}. With ids set, InitSdk
 * answers the listener at once and returns 0; without, the device does not support the ids and
 * InitSdk returns 1008612 without calling the listener.
 */
public class MdidSdkHelper {

    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static String oaid;
    private static String aaid;

    /** The ids this device answers with; null for a device without them. */
    public static void setIds(String deviceOaid, String deviceAaid) {
        oaid = deviceOaid;
        aaid = deviceAaid;
    }

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        if (oaid == null && aaid == null) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }
        });
        return INIT_OK;
    }
}
