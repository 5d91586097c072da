/*
 * Tests SocialApi.toAuthInfo, which maps a login answer's key-value map onto AuthInfo fields, and
 * the installed and handler checks for platforms that have no handler.
 */
package com.belnoro.android.support.social.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class SocialApiTest {

    @Test
    public void weixinFieldsBecomeAuthInfo() {
        // Each key as given (openid, access_token, unionid, nickname, headimgurl) is expected back
        // from its AuthInfo getter unchanged.
        Map<String, String> data = new HashMap<>();
        data.put("openid", "o1");
        data.put("access_token", "t1");
        data.put("unionid", "u1");
        data.put("nickname", "n1");
        data.put("headimgurl", "http://img.example/h.png");

        AuthInfo info = SocialApi.toAuthInfo(data);

        assertEquals("o1", info.getOpenId());
        assertEquals("t1", info.getAccessToken());
        assertEquals("u1", info.getUnionId());
        assertEquals("n1", info.getNickName());
        assertEquals("http://img.example/h.png", info.getHeadImgUrl());
    }

    @Test
    public void qqAvatarComesFromItsOwnKey() {
        Map<String, String> data = new HashMap<>();
        data.put("openid", "o2");
        // With no headimgurl key, the avatar is taken from figureurl_qq_2, and the missing unionid
        // comes back as an empty string, not null.
        data.put("figureurl_qq_2", "http://qq.example/a.png");

        AuthInfo info = SocialApi.toAuthInfo(data);

        assertEquals("http://qq.example/a.png", info.getHeadImgUrl());
        assertEquals("", info.getUnionId());
    }

    @Test
    public void platformsWithoutHandlerAreNotInstalled() {
        // SINA_WB reports not installed, and ZFB has no SSO handler, so getSSOHandler returns null
        // rather than throwing.
        assertEquals(false, SocialApi.get().isInstalled(PlatformType.SINA_WB));
        assertNull(SocialApi.get().getSSOHandler(PlatformType.ZFB));
    }
}
