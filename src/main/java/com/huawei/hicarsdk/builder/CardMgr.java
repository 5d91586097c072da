/*
 * Static methods send card create, update and remove requests to the HiCar remote card service
 * through one shared HiCarConnector. Each public call returns silently on a null context. It
 * throws RemoteServiceNotRunning when there is no connected service and no live remote service.
 * Otherwise it wraps its work in a PendingRequest and passes it to sendRequest, which runs it at
 * once when connected and otherwise hands it to bindRemoteCardService. createCard has to come
 * first, because updateCard and destoryCard need the card id that it delivers to the callback.
 */
package com.huawei.hicarsdk.builder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hicarsdk.capability.supportplugin.HiCarCallbackMgr;
import com.huawei.hicarsdk.connect.HiCarConnector;
import com.huawei.hicarsdk.exception.RemoteServiceNotRunning;
import com.huawei.hicarsdk.job.CreateCardBack;
import com.huawei.hicarsdk.job.PendingRequest;
import com.huawei.hicarsdk.util.CommonUtils;
import com.huawei.hicarsdk.util.LogUtils;

/**
 * CardMgr类
 */
public class CardMgr {
    private static final String TAG = "CardMgr ";

    /**
     * Shared by all calls and created lazily in sendRequest, so it stays null until the first
     * request; checkHiCarRunning and disconnect both test for null before using it.
     */
    private static volatile HiCarConnector sHiCarConnector;

    private CardMgr() {
    }

    // 判断HiCar是否正在运行：服务已连接，或远程服务存活
    private static boolean checkHiCarRunning(Context context) {
        // With no connector, or one that is not connected, HiCar counts as running only if
        // CommonUtils reports the remote service alive; a connected connector is enough on its
        // own.
        if (sHiCarConnector == null || !sHiCarConnector.isServiceConnected()) {
            return CommonUtils.checkRemoteServiceAlive(context);
        }

        return true;
    }

    /**
     * 创建卡片
     *
     * @param context  创建时传入的context
     * @param cardInfo 卡片信息
     * @param callBack 返回回调
     * @throws RemoteServiceNotRunning 远程服务未运行
     */
    public static void createCard(final Context context, final CardBuilder cardInfo,
                                  final CreateCardBack callBack) throws RemoteServiceNotRunning {
        if (context == null) {
            return;
        } else if (!checkHiCarRunning(context)) {
            throw new RemoteServiceNotRunning();
        }

        LogUtils.i(TAG,"create a card!");
        sendRequest(context, new PendingRequest() {
            @Override
            public void execute() {
                LogUtils.i(TAG,"createCard PendingRequest execute");
                Bundle cardInfoBundle = new Bundle();
                // Type, priority and the auto-remove flag come from the builder's getters and go
                // to registration, separate from the layout bundle that build() returns.
                cardInfoBundle.putInt("cardType", cardInfo.getCardType());
                cardInfoBundle.putInt("priority", cardInfo.getPriority());
                cardInfoBundle.putBoolean("autoRemove", cardInfo.getCardAutoRemove());
                cardInfoBundle.putString("tag", HiCarCallbackMgr.getInstance().getTag());
                String pkgNameFromCallBack = HiCarCallbackMgr.getInstance().getPackageName();
                // The callback manager's package name wins when it is non-empty; a null or empty
                // value falls back to the caller's own package name.
                String pkgName = TextUtils.isEmpty(pkgNameFromCallBack)
                        ? context.getPackageName() : pkgNameFromCallBack;
                // The id returned by registration is used both to push the full layout through
                // updateCard and to report back to the caller.
                int cardId = sHiCarConnector.registerCard(pkgName, cardInfoBundle);
                sHiCarConnector.updateCard(cardId, null, cardInfo.build());
                if (callBack != null) {
                    callBack.callBack(cardId);
                }
            }

            @Override
            public void remoteServiceNotRunning() {
                // Only createCard forwards this notice to its caller; the update and remove
                // requests leave it empty.
                if (callBack != null) {
                    callBack.remoteServiceNotRunning();
                }
            }
        });
    }

    /**
     * 销毁卡片
     *
     * @param context 创建时传入的context
     * @param cardId  卡片ID
     * @throws RemoteServiceNotRunning 远程服务未运行
     */
    public static void destoryCard(final Context context, final int cardId)
            throws RemoteServiceNotRunning {
        LogUtils.i(TAG,"remove a card! cardId:" + cardId);
        if (context == null) {
            return;
        } else if (!checkHiCarRunning(context)) {
            throw new RemoteServiceNotRunning();
        }

        sendRequest(context, new PendingRequest() {
            @Override
            public void execute() {
                sHiCarConnector.removeCard(cardId);
            }

            @Override
            public void remoteServiceNotRunning() {
            }
        });
    }

    /**
     * 和服务解绑
     */
    public static void disconnect() {
        LogUtils.i(TAG,"disconnect!");
        // Unbinds only while connected; with no connector yet, or an unbound one, the call does
        // nothing beyond logging.
        if (sHiCarConnector != null && sHiCarConnector.isServiceConnected()) {
            sHiCarConnector.unbindRemoteCardService();
        }
    }

    /**
     * The connector is built from the context of the first request only; later calls reuse it
     * whatever context they pass.
     */
    private static void sendRequest(Context context, PendingRequest request) {
        if (sHiCarConnector == null) {
            sHiCarConnector = HiCarConnector.getInstance(context);
        }

        if (!sHiCarConnector.isServiceConnected()) {
            sHiCarConnector.bindRemoteCardService(request);
        } else {
            request.execute();
        }
    }

    /**
     * 更新卡片
     *
     * @param context  创建卡片时的context
     * @param cardId   卡片ID
     * @param cardInfo 卡片信息
     * @throws RemoteServiceNotRunning 远程服务未运行
     */
    public static void updateCard(final Context context, final int cardId,
                                  final CardBuilder cardInfo) throws RemoteServiceNotRunning {
        LogUtils.i(TAG,"update a card! cardId:" + cardId);
        if (context == null) {
            return;
        } else if (!checkHiCarRunning(context)) {
            throw new RemoteServiceNotRunning();
        }

        sendRequest(context, new PendingRequest() {
            @Override
            public void execute() {
                sHiCarConnector.updateCard(cardId, null, cardInfo.build());
            }

            @Override
            public void remoteServiceNotRunning() {
            }
        });
    }
}
