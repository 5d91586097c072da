package com.belnoro.android.feature.content.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belnoro.android.support.social.pay.IPay;
import com.belnoro.android.support.social.pay.IPayCallback;
import com.belnoro.android.support.social.pay.PayManager;
import com.belnoro.android.support.social.pay.PayType;
import com.belnoro.android.support.social.pay.wx.WxPay;
import com.belnoro.android.support.social.pay.wx.WxPayRequest;
import com.belnoro.android.support.social.pay.wx.WxPayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * The phone's part when the user switches to another app and back: the activity on screen is
     * paused, stopped, restarted and resumed (Robolectric's controller of that activity; its
     * public {@code of} would attach it a second time).
     */
    private static void awayAndBack(Activity activity) throws Exception {
        Constructor<ActivityController> controller = ActivityController.class.getDeclaredConstructor(Activity.class, Intent.class);
        controller.setAccessible(true);
        controller.newInstance(activity, activity.getIntent()).pause().stop().restart().resume();
    }

    /**
     * The pay app (WeChat, the checkout's first choice) opens and reports nothing: back from it,
     * the checkout's 立即支付 works again and a second touch makes a second order.
     */
    @Test
    public void backFromAPayAppWithNoResultThePayButtonWorksAgain() throws Exception {
        IPay weChat = PayManager.getInstance().getPay(PayType.PAY_TYPE_WX);
        List<WxPayRequest> sent = new ArrayList<>();
        PayManager.getInstance().registerPay(PayType.PAY_TYPE_WX, new WxPay() {
            @Override
            public boolean pay(WxPayRequest request, IPayCallback<WxPayResult> callback) {
                sent.add(request);
                return true;
            }
        });
        try {
            Activity activity = SignIn.launchFresh();
            AppRun.tap(activity, "有声书");
            AppRun.tap(activity, "付费精品：城市声音课");
            AppRun.tap(activity, "￥9.90 购买");
            // Another user than the first case's (night), so each case counts its own orders.
            SignIn.type(activity, R.id.liv_username, "night");
            SignIn.type(activity, R.id.liv_password, "radio-pass-3");
            SignIn.tap(activity, R.id.tv_login);
            AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
            AppRun.tap(activity, "￥9.90 购买");
            AppRun.until(() -> Pages.top(activity) instanceof PaidResourceOrderFragment, 60000);
            Pages.touch(activity, "立即支付");
            AppRun.until(() -> sent.size() == 1, 60000);
            assertFalse(SignIn.view(activity, R.id.tv_pay_action).isEnabled());

            // The user goes over to the pay app and comes back without paying.
            awayAndBack(activity);
            AppRun.pump(500);
            assertTrue(SignIn.view(activity, R.id.tv_pay_action).isEnabled());
            assertNull(SignIn.view(activity, R.id.aiv_loading_2));
            Pages.touch(activity, "立即支付");
            AppRun.until(() -> sent.size() == 2, 60000);
            assertEquals(2, AppRun.server().store.where("paidOrders", "user_id", "9102").size());
        } finally {
            PayManager.getInstance().registerPay(PayType.PAY_TYPE_WX, weChat);
        }
    }
}
