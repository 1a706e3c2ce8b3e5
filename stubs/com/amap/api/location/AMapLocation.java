// Stand-in for AMap's location fix (com.amap.api.location.AMapLocation): a Location with an error code and address fields.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Error code 0 is a good fix. The address fields come from the place nearest to the fix in the
 * place table the run fills (com.amap.api.services.core.PlaceTable), empty when none is near.
 */
public class AMapLocation extends Location {
    /** No position has been given to the device. */
    public static final int ERROR_CODE_NO_POSITION = 12;

    int errorCode;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String district = "";
    String cityCode = "";
    String adCode = "";
    String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    /** The extras a map's location layer hands on: errorCode, errorInfo, locationType (1 = GPS). */
    void fillExtras() {
        Bundle extras = new Bundle();
        extras.putInt("errorCode", errorCode);
        extras.putString("errorInfo", errorInfo);
        extras.putInt("locationType", errorCode == 0 ? 1 : 0);
        setExtras(extras);
    }
}
