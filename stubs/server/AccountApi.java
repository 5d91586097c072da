// Stand-in for the app's servers (see StandIn): codes sent to a phone (kept in "verifyCodes", the
// phone's inbox that the run reads), sign-in and sign-up by phone and code, the phone check that
// certifies a user, a forgotten password set anew, and the signed-in user's own details.
package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

public final class AccountApi implements StandIn.Api {
    private static final Random RANDOM = new Random();

    @Override
    public void register(StandIn s) {
        Store st = s.store;
        // Whether one-key and phone sign-in are open ("1"); else the password page comes first.
        s.on("index.php?r=v16/one-key-login/switch", r -> st.object("loginSettings").get("smsLogin").getAsString());
        // A code is sent only after the captcha passed (its pass_token comes along).
        s.on("v17/send_verify_code.php", r -> {
            String mobile = phone(r.str("u"));
            if (r.str("pass_token").isEmpty()) {
                throw new StandIn.Fail("1011", "请先完成安全验证");
            }
            return send(st, mobile, r.str("type"));
        });
        // The phone check before a post or comment: "1" for a certified user, else "0" (the app
        // asks for the phone); a text or voice code to that phone, then the code sent certifies the
        // user with it.
        s.on("v16/check_user_certify.php", r -> r.needUser().has("isCertified")
                && "1".equals(r.needUser().get("isCertified").getAsString()) ? "1" : "0");
        StandIn.Handler certifyCode = r -> send(st, phone(r.str("m")), "certify");
        s.on("v16/certify_verify_code.php", certifyCode);
        s.on("v16/certify_voice_code.php", certifyCode);
        s.on("v16/certify_user.php", r -> {
            JsonObject user = r.needUser();
            useCode(st, r.str("m"), r.str("vc"));
            user.addProperty("mobile", r.str("m"));
            user.addProperty("isCertified", "1");
            return "1";
        });
        // Signs in the phone's user, or signs a new one up, when the code is the one sent.
        s.on("index.php?r=v16/mobile-login", r -> {
            String mobile = r.str("mobile");
            useCode(st, mobile, r.str("verify_code"));
            List<JsonObject> users = st.where("users", "mobile", mobile);
            JsonObject user = users.isEmpty() ? null : users.get(0);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("user_id", String.valueOf(TopicApi.nextId(st, "users", "user_id", 9001)));
                user.addProperty("username", "m" + mobile);
                user.addProperty("mobile", mobile);
                user.addProperty("password", "");
                user.addProperty("nick", "用户" + mobile.substring(7));
                user.addProperty("is_vip", "0");
                user.addProperty("id", user.get("user_id").getAsString());
                st.add("users", user);
            }
            return signedIn(st, user);
        });
        // A new token for the signed-in user; without a valid one the session is over.
        s.on("refresh_jwt.php", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("userToken", st.signIn(r.needUser()));
            return out;
        });
        // Whether the name or phone has an account, and its phone as the app parses it.
        s.on("v16/forget_password.php", r -> {
            JsonObject user = byName(st, r.str("u"));
            JsonObject out = new JsonObject();
            out.addProperty("has_account", user == null ? 0 : 1);
            out.addProperty("has_mobile", user == null ? 0 : 1);
            out.addProperty("cp", user == null ? "" : encodedPhone(user.get("mobile").getAsString()));
            return out;
        });
        // A right code gives a one-time ticket that sets the password.
        StandIn.Handler ticket = r -> {
            JsonObject user = byName(st, r.str("u"));
            if (user == null) {
                throw new StandIn.Fail("1001", "用户不存在");
            }
            useCode(st, user.get("mobile").getAsString(), r.str("code"));
            String t = "reset-" + RANDOM.nextInt(1_000_000_000);
            user.addProperty("resetTicket", t);
            return t;
        };
        s.on("v17/forget_password.php", ticket);
        s.on("v16/check_verify_code.php", ticket);
        s.on("v16/modify_password.php", r -> {
            List<JsonObject> users = st.where("users", "resetTicket", r.str("code"));
            if (users.isEmpty() || r.str("code").isEmpty()) {
                throw new StandIn.Fail("1012", "验证已失效，请重新获取验证码");
            }
            users.get(0).remove("resetTicket");
            users.get(0).addProperty("passwordMd5", r.str("password"));
            return "1";
        });
        // Cancelling the account: the user's automatic renewal, if one stands (the app asks to
        // confirm first); the code sent to the user's phone (type cancellation) ends the account
        // and its sessions.
        s.on("/user_renewal_contract.php", r -> {
            List<JsonObject> contracts = st.where("renewalContracts", "user_id", r.needUser().get("user_id").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("contract_status", "0");
            return contracts.isEmpty() ? out : contracts.get(0);
        });
        s.on("/index.php?r=cancel-registration", r -> {
            JsonObject user = r.needUser();
            useCode(st, user.get("mobile").getAsString(), r.str("verify_code"));
            st.remove("users", user);
            return "1";
        });
    }

    /** A phone number, else refused with the server's message. */
    private static String phone(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new StandIn.Fail("1010", "请输入正确的手机号");
        }
        return mobile;
    }

    /** A new code in the phone's inbox, in place of any it held. */
    private static String send(Store st, String mobile, String type) {
        for (JsonObject old : st.where("verifyCodes", "mobile", mobile)) {
            st.remove("verifyCodes", old);
        }
        JsonObject code = new JsonObject();
        code.addProperty("mobile", mobile);
        code.addProperty("type", type);
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        st.add("verifyCodes", code);
        return "1";
    }

    /** The code sent to the phone, used once; another is refused with the server's message. */
    private static void useCode(Store st, String mobile, String code) {
        for (JsonObject sent : st.where("verifyCodes", "mobile", mobile)) {
            if (sent.get("code").getAsString().equals(code)) {
                st.remove("verifyCodes", sent);
                return;
            }
        }
        throw new StandIn.Fail("1013", "验证码错误");
    }

    /**
     * The phone as the server sends it and the app's UserCenter.parseMobile reads it: a digit
     * giving where the digits start (after it), then each digit d as one of the six letters at 6d of the
     * app's table (the first of them here).
     */
    static String encodedPhone(String mobile) {
        String book = "jt3DNXaku4EOblv5FPcmw6GQdnx7HReoy8ISfpz9JTgq0AKUhr1BLVis2CMW";
        StringBuilder out = new StringBuilder("1");
        for (char c : mobile.toCharArray()) {
            out.append(book.charAt((c - '0') * 6));
        }
        return out.toString();
    }

    static JsonObject byName(Store st, String name) {
        for (JsonObject user : st.list("users")) {
            if (name.equals(user.get("username").getAsString()) || name.equals(user.get("mobile").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** The user as a sign-in answers it: no password, a new token, the phone as realMobile. */
    static JsonObject signedIn(Store st, JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        out.remove("passwordMd5");
        // The name under both spellings that the app's User bean reads.
        out.add("userName", user.get("username"));
        out.addProperty("userToken", st.signIn(user));
        out.add("realMobile", user.get("mobile"));
        return out;
    }
}
