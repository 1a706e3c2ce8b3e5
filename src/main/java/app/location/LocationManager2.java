/*
 * Runs single-fix AMap location requests and spreads each successful fix to DeviceInfo, to
 * b_2.a(context), to an EventBus event on a first fix, and to registered listeners. getInstance
 * creates one shared manager on the application context, and its constructor configures the
 * client; start requests a fix and onLocationChanged receives it. Every callback ends with
 * onFinished on each listener, but onLocated follows only a saved fix with error code 0. stop
 * destroys the client and drops the instance with its listener list.
 */
package app.location;

import android.content.Context;
import android.text.TextUtils;

import app.model.LocationChangedEvent;

import b.c.a.b_2;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位SDK，定位完成后需关闭定位能力
 */
public class LocationManager2 implements AMapLocationListener {

    public Context context;
    public AMapLocationClient client;

    /**
     * Created lazily by getInstance. stop() clears it, so the next getInstance builds a new
     * client.
     */
    public static LocationManager2 instance;

    public interface LocationListener {
        void onLocated();

        void onFinished();
    }

    /**
     * Listeners must not register or unregister inside onLocated or onFinished, since the for-each
     * loops would then throw ConcurrentModificationException.
     */
    public List<LocationListener> observers;

    /**
     * A directly constructed manager has its own client, which getInstance and stop never see.
     */
    public LocationManager2(Context context) {
        this.context = context;
        initClient();
    }

    public static LocationManager2 getInstance(Context context) {
        if (instance == null)
            instance = new LocationManager2(context.getApplicationContext());
        return instance;
    }

    public static void stop() {
        if (instance != null)
            instance.stopClient();
        instance = null;
    }

    /**
     * Afterwards client is null, so start does nothing until initClient runs again.
     */
    public final void stopClient() {
        if (client != null) {
            // Nulling client after onDestroy makes a second call do nothing.
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    public void start() {
        if (client != null) {
            client.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location or non-zero error code skips saving and onLocated but still reaches the
        // onFinished loop.
        if (null != amapLocation && amapLocation.getErrorCode() == 0) {
            try {
                // Failure here is only printed, so it never blocks saving the fix.
                client.stopLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 城市信息
            String city = amapLocation.getCity();
            String district = amapLocation.getDistrict();
            String cityCode = amapLocation.getCityCode();
            String adCode = amapLocation.getAdCode();
            String address = amapLocation.getAddress();
            String province = amapLocation.getProvince();

            String lon = String.valueOf(amapLocation.getLongitude());
            String lat = String.valueOf(amapLocation.getLatitude());
            String time = String.valueOf(amapLocation.getTime());
            // Each blank field takes its partner's value: city "" with district "X" saves "X" for
            // both; if both are empty, both stay empty.
            if (TextUtils.isEmpty(city)) city = district;
            if (TextUtils.isEmpty(district)) district = city;
            if (TextUtils.isEmpty(cityCode)) cityCode = adCode;
            if (TextUtils.isEmpty(adCode)) adCode = cityCode;

            // 是否首次定位成功
            boolean firstLocated = TextUtils.isEmpty(DeviceInfo.getAdCode());

            // poiName is always saved empty, replacing any earlier value.
            DeviceInfo.save(city, cityCode, district, adCode, lat, lon, address, province, "", time);
            b_2.a(context).a("", lat, lon);

            // 通知位置变化
            if (firstLocated) EventBus.getDefault().post(new LocationChangedEvent());

            for (LocationListener lis : observers) {
                lis.onLocated();
            }
        }

        for (LocationListener lis : observers) {
            lis.onFinished();
        }
    }

    public void registerListener(LocationListener lis) {
        observers.add(lis);
    }

    public void unRegisterListener(LocationListener lis) {
        observers.remove(lis);
    }

    /**
     * Final because the constructor calls it; the options ask for high accuracy, addresses and one
     * fix per start, with WiFi scanning and mock locations off.
     */
    public final void initClient() {
        client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setNeedAddress(true)
                .setOnceLocation(true)
                .setWifiScan(false)
                .setMockEnable(false)
                .setInterval(10000);
        client.setLocationOption(option);
        client.setLocationListener(this);
        observers = new ArrayList<>();
    }

}
