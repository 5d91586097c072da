/*
 * Reports whether casting mode is on by calling the static isHonorAutoCastingMode on a platform
 * utility class through reflection. A missing class or method, or any other failure, is logged and
 * answered as false.
 */
package dorlerel.dorlerel.honor_if.dorlerel.honor_try;

import android.content.Context;

import dorlerel.dorlerel.honor_if.dorlerel.honor_case.AutoLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AutoServiceHelper {
    public static boolean isCarConnecting(Context context) {
        // The context is used only for this null check.
        if (context == null) {
            return false;
        }

        boolean ret = false;

        try {
            Class<?> name = Class.forName("com.hihonor.android.util.HwPCUtilsEx");
            Method method = name.getMethod("isHonorAutoCastingMode");
            // A null receiver works only for a static method; anything else throws and lands in a
            // catch below.
            Object result = method.invoke(null);
            // Only a Boolean true counts; null or any other type leaves the result false.
            if ((result instanceof Boolean) && ((boolean) result)) {
                ret = true;
            }
        } catch (ClassNotFoundException e) {
            AutoLog.error("AutoServiceHelper", "queryCarConnectStatus, no class");
        } catch (NoSuchMethodException e) {
            AutoLog.error("AutoServiceHelper", "queryCarConnectStatus, no method");
        } catch (IllegalAccessException e) {
            AutoLog.error("AutoServiceHelper", "queryCarConnectStatus, error IllegalAccess");
        } catch (InvocationTargetException e) {
            AutoLog.error("AutoServiceHelper", "queryCarConnectStatus, error InvocationTarget");
        } catch (Exception e) {
            AutoLog.error("AutoServiceHelper", "queryCarConnectStatus, error Exception");
        }

        return ret;
    }
}
