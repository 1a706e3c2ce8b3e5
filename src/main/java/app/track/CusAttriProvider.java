/*
 * Defines a one-method Binder interface that returns a custom attribute string across processes.
 * Stub is the receiving side: onTransact answers code 1 by calling the implementation's
 * getCustomAttribute and writing the result into the reply. Proxy is the calling side: it writes
 * the descriptor token, sends code 1 and reads the string back. asInterface chooses between the
 * local object and a Proxy, so both ends must agree on the descriptor string and the transaction
 * code.
 */
package app.track;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** 提供自定义属性的接口回调类 继承自IInterface */
public interface CusAttriProvider extends IInterface {

  abstract class Stub extends Binder implements CusAttriProvider {

    public Stub() {
      this.attachInterface(this, "com.amap.api.track.ICusAttriProvider");
    }

    public static CusAttriProvider asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      // A binder from the same process returns its own object here, so calls skip marshalling;
      // otherwise a Proxy wraps the remote binder.
      IInterface iInterface = binder.queryLocalInterface("com.amap.api.track.ICusAttriProvider");
      if (iInterface != null && iInterface instanceof CusAttriProvider) {
        return (CusAttriProvider) iInterface;
      }
      return new Proxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {

      switch (code) {
        // Lets a caller ask for the descriptor without invoking the method.
        case INTERFACE_TRANSACTION:
          {
            reply.writeString("com.amap.api.track.ICusAttriProvider");
            return true;
          }
        case 1:
          {
            // 从Parcel中读取一个标记位,确保一致性
            data.enforceInterface("com.amap.api.track.ICusAttriProvider");
            // 调用当前通讯类的实现
            String customAttribute = getCustomAttribute();
            // 向reply中写入一个异常标记位
            reply.writeNoException();
            // 向reply中写入一个字符串对象
            reply.writeString(customAttribute);
            return true;
          }
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    public static final class Proxy implements CusAttriProvider {

      /** 通讯句柄 */
      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public final IBinder asBinder() {
        return remote;
      }

      @Override
      public final String getCustomAttribute() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.amap.api.track.ICusAttriProvider");
          remote.transact(1, data, reply, 0);
          // Rethrows any exception the Stub wrote into the reply, so the string is read only after
          // a normal return.
          reply.readException();
          return reply.readString();
        } finally {
          // Both parcels came from Parcel.obtain and are recycled even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  String getCustomAttribute() throws RemoteException;
}
