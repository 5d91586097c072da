package com.belnoro.android.feature.content.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;

import server.Store;

/** A paid resource from the 有声书 feed: shown, bought through the pay stand-ins, still locked. */
@RunWith(RobolectricTestRunner.class)
public class PaidJobsTest {

    @Test
    public void buyingCreatesAnUnpaidOrderAndTheResourceStaysLocked() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        AppRun.tap(activity, "付费精品：城市声音课");
        AppRun.until(() -> Pages.top(activity) instanceof PaidResourceFragment && AppRun.texts(activity).contains("￥9.90 购买"), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof PaidResourceFragment);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("￥9.90 购买"));

        // Buying asks for a sign-in; signed in, the order page opens.
        AppRun.tap(activity, "￥9.90 购买");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.tap(activity, "￥9.90 购买");
        AppRun.until(() -> Pages.top(activity) instanceof PaidResourceOrderFragment, 60000);
        assertTrue(Pages.top(activity) instanceof PaidResourceOrderFragment);
        // The pay choices show their words; the user touches 支付宝支付.
        Pages.touch(activity.getWindow().getDecorView(), "支付宝支付");
        AppRun.tap(activity, "立即支付");
        AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 60000);
        // The pay host (Alipay) is not on this phone: the payment fails and the order stays unpaid.
        // (WeChat pay is not tried here: its SDK classes carry no stack maps and a JVM refuses them.)
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Store store = AppRun.server().store;
        assertEquals(1, store.where("paidOrders", "user_id", "9001").size());
        assertFalse(store.find("paidOrders", "user_id", "9001").get("paid").getAsBoolean());
        assertTrue(SignIn.view(activity, R.id.tv_pay_action).isEnabled());

        // Leaving the checkout asks first; the resource is still to be bought.
        activity.onBackPressed();
        AppRun.pump(500);
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出收银台");
        AppRun.until(() -> AppRun.texts(activity).contains("￥9.90 购买"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("￥9.90 购买"));
    }
}
