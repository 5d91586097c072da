/*
 * Checks that the sign text shows the sign-in reward while signIn is 0 and switches to the
 * signed-in label once signIn is 1.
 */
package com.belnoro.android.feature.mine.index.model.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserStatInfoTest {

    @Test
    public void signTextShowsRewardUntilSignedIn() {
        UserStatInfo info = new UserStatInfo();
        info.signIn = 0;
        info.signValue = 5;
        assertEquals("签到+5", info.getSignText());
        info.signIn = 1;
        assertEquals("已签到", info.getSignText());
    }
}
