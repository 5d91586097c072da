/*
 * Server-side Binder that receives connection events from a remote caller and forwards them to an
 * AbstractAutoOperationService. onTransact answers the interface query itself. For transaction 1
 * it reads an optional Intent, checks the calling uid with checkSign, and then calls
 * onAutoConnected or onAutoDisConnected according to the Intent action. All other codes go to the
 * default Binder handling.
 */
package brivaza.connect.aidl.event;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import com.hihonor.mcs.connect.baseservice.AbstractAutoOperationService;

import dorlerel.dorlerel.honor_if.dorlerel.honor_case.AutoLog;

/**
 * 接收车机连接事件的Binder
 */
public abstract class HonorAutoEventMgrBinder extends Binder implements IInterface {
    public HonorAutoEventMgrBinder() {
        // Registers this object under the interface descriptor, so local callers get it back from
        // queryLocalInterface and the enforceInterface check in onTransact matches.
        attachInterface(this, "com.hihonor.auto.carconnectkit.IHonorAutoEventMgr");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        try {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.hihonor.auto.carconnectkit.IHonorAutoEventMgr");
                    return true;
                case 1:
                    data.enforceInterface("com.hihonor.auto.carconnectkit.IHonorAutoEventMgr");
                    // A leading int of 0 means no Intent was sent; a null Intent falls through to
                    // the warning branch.
                    Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    // Every instance must be an AbstractAutoOperationService.AutoEventBinder, otherwise
                    // this cast throws ClassCastException.
                    AbstractAutoOperationService.AutoEventBinder eventMgr = (AbstractAutoOperationService.AutoEventBinder) this;
                    if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                        int callingUid = Binder.getCallingUid();
                        // 校验调用方uid后分发连接/断开事件
                        if (AbstractAutoOperationService.checkSign(eventMgr.service, callingUid)) {
                            String action = intent.getAction();
                            AutoLog.info("AbstractAutoOperationService ",
                                    " callBack, callingUid:" + callingUid + " action: " + action);
                            if (action.equals("honor_auto_connected")) {
                                eventMgr.service.onAutoConnected();
                            } else if (action.equals("honor_auto_disconnected")) {
                                eventMgr.service.onAutoDisConnected();
                            }
                        }
                    } else {
                        AutoLog.warn("AbstractAutoOperationService ", "invalid intent param");
                    }
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);

            }
        } catch (Throwable throwable) {
            // Lets checked exceptions escape onTransact without being declared.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // 将受检异常原样抛出，不在方法签名中声明
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
