/*
 * Binder interface for geofence operations: add one fence, add all, remove one by id, and clear
 * all. The service implements these by extending LocationBinderFactory, and clients turn the
 * binder from onServiceConnected into this interface with asInterface. asInterface resolves only a
 * local object through queryLocalInterface and has no remote proxy, so it returns null for a
 * binder from another process.
 */
package core.module.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * LocationService 的围栏接口；绑定服务后通过 LocationBinderFactory.asInterface 取得。
 */
public interface LocationServiceProxy extends IInterface {

    /**
     * attachInterface and queryLocalInterface both use this descriptor, so the two lookups must
     * stay equal for asInterface to find the object.
     */
    String DESCRIPTOR = "core.module.app.LocationServiceProxy";

    void addFence(String customId, int radius, double latitude, double longitude);

    /**
     * @param comeFromActivateService 是否由启用服务发起
     */
    void addAllFences(boolean comeFromActivateService);

    void removeFence(String customId);

    void clearAllFences();

    /**
     * 服务端的 Binder，服务在应用进程内运行，客户端拿到的就是服务里的这个对象
     */
    abstract class LocationBinderFactory extends Binder implements LocationServiceProxy {

        public LocationBinderFactory() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on it returns the
            // object itself.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 绑定回调里的 IBinder 转为接口；不是本接口的 Binder 返回 null
         */
        public static LocationServiceProxy asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from another process, or one registered under a different descriptor, gives
            // null or a foreign object here, and asInterface then returns null.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof LocationServiceProxy ? (LocationServiceProxy) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
