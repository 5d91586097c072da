/*
 * Starts the MdidSdkHelper identifier SDK with this object as listener and keeps the OAID it
 * reports, both in a field and in SPUtil under OAID_KEY. getOaid returns the field when it is
 * non-empty, and otherwise the stored value passed through StringUtils.getStringData. So a value
 * written on an earlier run can be returned before this run's callback arrives.
 */
package org.velbevik.app;

import android.content.Context;
import android.text.TextUtils;

import com.belnoro.android.support.frame.utils.SPUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    private static OaidHelper oaidHelper;

    public static OaidHelper getInstance() {
        if (oaidHelper == null) {
            oaidHelper = new OaidHelper();
        }

        return oaidHelper;
    }

    private String oaid;

    private static final String OAID_KEY = "oaid_key";

    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            return StringUtils.getStringData(SPUtil.readString(OAID_KEY, ""));
        }
        return oaid;
    }

    /**
     * The OnSupport callback that stores the OAID only comes after this call; the InitSdk result
     * code is not used.
     */
    public void getDeviceIds(Context cxt) {
        //记录开始时间
        System.currentTimeMillis();
        CallFromReflect(cxt);
        System.currentTimeMillis();
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);

    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        supplier.getVAID();
        supplier.getAAID();
        // A null OAID is treated as absent and is neither stored nor cached.
        if (oaid == null) {
            return;
        }
        // The field and the stored copy are set in one step, so later getOaid calls return the
        // field.
        SPUtil.write(OAID_KEY, (this.oaid = oaid + ""));
    }
}
