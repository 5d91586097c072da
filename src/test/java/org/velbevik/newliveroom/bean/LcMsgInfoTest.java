/*
 * Checks LcMsgInfo built from two message kinds. One is a ChatInfo whose comma-separated c string
 * carries colour, user id and role. The other is a polled MsgInfo of type 7 that wraps an
 * MPlugInfo. The chat helper fixes msgid 42 and text hi, so only c varies between cases.
 */
package org.velbevik.newliveroom.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.belnoro.android.support.polling.bean.ChatInfo;
import com.belnoro.android.support.polling.bean.MPlugInfo;
import com.belnoro.android.support.polling.bean.MsgInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LcMsgInfoTest {

    private static ChatInfo chat(String c) {
        ChatInfo chat = new ChatInfo();
        chat.setMsgid(42);
        chat.setC(c);
        chat.setM("hi");
        return chat;
    }

    @Test
    public void chatFieldsGiveColourSenderAndRole() {
        // fields: 3 colour (hex without #), 5 user id, 7 role (1 presenter), 8 may link mic
        LcMsgInfo info = new LcMsgInfo(chat("a,b,c,ff0000,e,12345,g,1,1"));

        assertEquals(42, info.msgid);
        // The six hex digits ff0000 gain full alpha, giving opaque red 0xFFFF0000.
        assertEquals(0xFFFF0000, info.txtColor);
        assertEquals(12345, info.userId);
        // Role 1 gives presenter and not AI, and the ninth field 1 allows linking the mic.
        assertTrue(info.isPresenter);
        assertFalse(info.isAI);
        assertTrue(info.isCanLM);
    }

    @Test
    public void missingOrBadColourFallsBackToWhite() {
        // With only three fields there is no colour field, so the colour is white.
        assertEquals(Color.WHITE, new LcMsgInfo(chat("a,b,c")).txtColor);
        // The value zzzzzz is not hex, so the colour is white again.
        assertEquals(Color.WHITE, new LcMsgInfo(chat("a,b,c,zzzzzz,e,x,g,2")).txtColor);
        LcMsgInfo ai = new LcMsgInfo(chat("a,b,c,zzzzzz,e,x,g,2"));
        // The user id x does not parse, leaving 0.
        assertEquals(0, ai.userId);
        // Role 2 gives AI and not presenter.
        assertTrue(ai.isAI);
        assertFalse(ai.isPresenter);
    }

    @Test
    public void polledPluginMessageKeepsIdsAndRole() {
        MPlugInfo.User user = new MPlugInfo.User();
        user.setUserId(777);
        MPlugInfo mplug = new MPlugInfo();
        mplug.setMsgid(99);
        mplug.setUser(user);
        MsgInfo msg = new MsgInfo();
        msg.setType(7);
        msg.setMplug(mplug);

        // Msgid and user id come from the MPlugInfo and its user. Nothing here sets a role, yet
        // presenter and mic linking are both expected.
        LcMsgInfo info = new LcMsgInfo(msg);

        assertEquals(99, info.msgid);
        assertEquals(777, info.userId);
        assertTrue(info.isPresenter);
        assertTrue(info.isCanLM);
    }
}
