/*
 * Client side of a one-method Binder interface: invoke sends a request code plus an optional
 * Bundle to a remote object and returns the int it replies with. CarConnectManagerProxy wraps the
 * remote IBinder, marshals the call into a Parcel under a fixed interface token, runs transaction
 * 1 and reads the answer back. Any Throwable, checked or not, is rethrown unchanged through
 * sneakyThrow.
 */
package brivaza.connect.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface ICarConnectManager extends IInterface {
    /**
     * 调用远端方法
     *
     * @param id   请求码
     * @param data 请求数据
     * @return 远端返回值
     */
    int invoke(int id, Bundle data) throws android.os.RemoteException;

    /**
     * 服务端Binder基类
     */
    abstract class CarConnectManagerBinder extends Binder implements ICarConnectManager {

        /**
         * Serves both as the zero flags for transact, which makes a blocking two-way call, and as
         * the marker written when no Bundle is sent.
         */
        public static final int DEFAULT_TRANSACTION = 0;

        /**
         * 客户端代理，通过远端Binder发起调用
         */
        public static class CarConnectManagerProxy implements ICarConnectManager {
            public IBinder remote;

            public CarConnectManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int invoke(int id, Bundle data) {
                try {
                    Parcel obtain = Parcel.obtain(); // 请求参数
                    Parcel parcel = Parcel.obtain(); // 请求结果
                    try {
                        obtain.writeInterfaceToken("com.hihonor.auto.ICarConnectManager"); // 用于验证interface
                        obtain.writeInt(id);
                        // Presence marker: 1 followed by the bundle, or 0 with nothing after it,
                        // so the receiver knows whether to read a Bundle.
                        if (data != null) {
                            obtain.writeInt(1);
                            data.writeToParcel(obtain, 0);
                        } else {
                            obtain.writeInt(DEFAULT_TRANSACTION);
                        }
                        if (!remote.transact(1, obtain, parcel, DEFAULT_TRANSACTION)) {
                            int defaultTransaction = DEFAULT_TRANSACTION;
                        }
                        // Rethrows any exception the remote side wrote into the reply before the
                        // int result is read.
                        parcel.readException();
                        return parcel.readInt();
                    } finally {
                        parcel.recycle();
                        obtain.recycle();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            // 将受检异常原样抛出，不在方法签名中声明
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
