// Stand-in for the app's servers (see StandIn): paid resources (a good's detail and items), orders
// created for them and the order's payment check. Payment never completes here: an order stays
// unpaid and the resource locked unless the run itself marks the order paid ("paid": true).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class PayApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // A good as the app shows it; paidTime only once one of the user's orders for it is paid.
        s.on("index.php?r=charge/charge-good/good-detail", r -> {
            JsonObject good = st.find("paidGoods", "good_id", r.str("good_id")).deepCopy();
            JsonObject user = r.user();
            good.addProperty("paidTime", user == null ? "" : paidTime(st, user, good.get("good_id").getAsString()));
            return good;
        });
        s.on("index.php?r=charge/charge-good/good-items", r -> {
            st.find("paidGoods", "good_id", r.str("good_id"));
            return new JsonArray();
        });
        // An order of the signed-in user, unpaid, with the pay parameters of the chosen channel.
        s.on("index.php?r=payment/payment/create-order", r -> {
            JsonObject user = r.needUser();
            JsonObject good = st.find("paidGoods", "good_id", r.str("good_id"));
            JsonObject order = new JsonObject();
            String orderId = String.valueOf(TopicApi.nextId(st, "paidOrders", "orderId", 60001));
            order.addProperty("orderId", orderId);
            order.addProperty("orderNo", "NO" + orderId);
            order.addProperty("payType", r.str("payType"));
            order.addProperty("good_id", good.get("good_id").getAsString());
            order.addProperty("user_id", user.get("user_id").getAsString());
            order.addProperty("amount", good.get("resourcePrice").getAsString());
            order.addProperty("paid", false);
            order.addProperty("postTime", TopicApi.now());
            st.add("paidOrders", order);
            JsonObject param = new JsonObject();
            param.addProperty("out_trade_no", "NO" + orderId);
            param.addProperty("subject", good.get("name").getAsString());
            param.addProperty("total_fee", good.get("resourcePrice").getAsString());
            param.addProperty("appid", "wx-stand-in");
            param.addProperty("partnerid", "stand-in");
            param.addProperty("prepayid", "prepay-" + orderId);
            param.addProperty("package", "Sign=WXPay");
            param.addProperty("noncestr", "n" + orderId);
            param.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            param.addProperty("sign", "stand-in");
            JsonObject out = new JsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("orderId", orderId);
            info.addProperty("orderNo", "NO" + orderId);
            info.addProperty("payType", r.str("payType"));
            out.add("orderInfo", info);
            out.add("payParam", param);
            return out;
        });
        // "1" once the order is paid, "0" while it is not.
        s.on("index.php?r=user/order/check-order-payment", r -> {
            JsonObject order = st.find("paidOrders", "orderId", r.str("order_id"));
            return order.get("paid").getAsBoolean() ? "1" : "0";
        });
    }

    private static String paidTime(Store st, JsonObject user, String goodId) {
        for (JsonObject order : st.where("paidOrders", "user_id", user.get("user_id").getAsString())) {
            if (order.get("good_id").getAsString().equals(goodId) && order.get("paid").getAsBoolean()) {
                return order.get("postTime").getAsString();
            }
        }
        return "";
    }
}
