/*
 * Turns a server-issued PayBean into the two request forms the payment SDKs take: an Alipay order
 * string and a WeChat PayReq. Bean fields are copied as they arrive, including the server-produced
 * sign and sign type.
 */
package org.velbevik.module.livepay.model;

import com.example.ajhttp.retrofit.module.pay.bean.PayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class ConvertHelper {

    // 封装支付宝支付信息
    static String getOrderInfo(PayBean payBean) {
        // A null bean yields the empty string instead of an exception, and that empty string is
        // still what the caller passes on to the Alipay pay call.
        String result = "";
        if (payBean != null) {
            result = ConvertHelper
                    .getOrderInfo(payBean.partner, payBean.seller_id, payBean.out_trade_no,
                            payBean.subject, payBean.body, payBean.total_fee, payBean.sign,
                            payBean.sign_type, payBean.notify_url);
        }
        return result;
    }

    // 封装微信支付信息
    static PayReq getPayReq(PayBean payBean) {
        // Precondition: payBean must be non-null, since its fields are read directly with no
        // check.
        PayReq req = new PayReq();
        req.appId = payBean.appid;
        req.partnerId = payBean.partnerid;
        req.prepayId = payBean.prepayid;
        req.nonceStr = payBean.noncestr;
        req.timeStamp = payBean.timestamp;
        // The bean's pack_name field fills the SDK's package value.
        req.packageValue = payBean.pack_name;
        req.sign = payBean.sign;
        req.extData = ""; // optional
        return req;
    }

    /**
     * 返回支付宝支付需要的订单信息。
     *
     * @return 支付宝支付需要的订单信息。
     */
    static String getOrderInfo(String partner, String seller, String out_trade_no,
            String subject, String body, String total_fee, String sign, String sign_type,
            String notifyUrl) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + total_fee + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        // 默认30分钟，一旦超时，该笔交易就会自动被关闭。
        // 取值范围：1m～15d。
        // m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
        // 该参数数值不接受小数点，如1.5h，可转换为90m。
        orderInfo += "&it_b_pay=\"30m\"";

        // 拼接签名
        orderInfo += "&sign=" + "\"" + sign + "\"&sign_type=\"" + sign_type + "\"";

        // The result is key="value" pairs joined by &, in the fixed order above, with sign and
        // sign_type last; values go in verbatim between double quotes, e.g. partner P and seller S
        // start the string as partner="P"&seller_id="S".
        return orderInfo;
    }

}
