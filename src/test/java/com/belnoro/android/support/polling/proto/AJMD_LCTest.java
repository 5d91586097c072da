/*
 * Hand-encodes protobuf bytes with CodedOutputStream and checks that AJMD_LC.MessageReqResp and
 * MsgInfo read them. The response has a code and two poll-data entries; the first holds a gift
 * with a nested voice part and an unknown field. A second test round-trips a parsed message
 * through toByteArray.
 */
package com.belnoro.android.support.polling.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnoro.android.support.polling.bean.MsgInfo;
import com.belnoro.android.support.polling.bean.MsgType;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class AJMD_LCTest {

    /**
     * Lets each encoding step be a lambda that may throw IOException, which the standard
     * functional interfaces do not allow.
     */
    private interface Writer {
        void write(CodedOutputStream out) throws IOException;
    }

    /**
     * Runs the writer against a fresh buffer and flushes before copying, since CodedOutputStream
     * buffers its writes and would otherwise leave bytes out.
     */
    private static ByteString bytes(Writer writer) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(buffer);
        writer.write(out);
        out.flush();
        return ByteString.copyFrom(buffer.toByteArray());
    }

    @Test
    public void giftPollDataParsesIntoMsgInfo() throws IOException {
        // Built innermost first, because each outer message needs the finished bytes of the
        // message it nests.
        ByteString voice = bytes(out -> {
            // In the voice part, field 2 is the url and field 3 the duration 4.
            out.writeString(2, "http://voice.example/v.mp3");
            out.writeInt64(3, 4);
        });
        ByteString gift = bytes(out -> {
            // Gift fields as the asserts read them: 1 is msgid 77, 5 is the username, 7 is
            // giftType 2, 8 is giftNum 9.9, 13 is the voice part, and 14 is the string "1" that
            // isVipRights reads as true.
            out.writeInt64(1, 77);
            out.writeString(2, "1,2,3");
            out.writeString(5, "tom");
            out.writeInt64(7, 2);
            out.writeDouble(8, 9.9);
            out.writeBytes(13, voice);
            out.writeString(14, "1");
            // Field 99 is unknown to the parser; parsing must skip it without error and leave the
            // known fields intact.
            out.writeString(99, "a field this version doesn't know");
        });
        ByteString pollData = bytes(out -> {
            // The poll data has type 1 and carries the gift in field 3; the parsed entry then
            // reports hasGift true and hasChat false.
            out.writeInt64(1, 1);
            out.writeBytes(3, gift);
        });
        byte[] resp = bytes(out -> {
            out.writeString(1, "0");
            // Field 2 repeats, so two writes give a list of two entries.
            out.writeBytes(2, pollData);
            // The second entry's type is 42, a number the enum lacks, so getType yields
            // UNRECOGNIZED.
            out.writeBytes(2, bytes(o -> o.writeInt64(1, 42)));
        }).toByteArray();

        AJMD_LC.MessageReqResp parsed = AJMD_LC.MessageReqResp.parseFrom(resp);

        assertEquals("0", parsed.getCode());
        List<AJMD_LC.MessageReqResp.PollData> list = parsed.getListList();
        assertEquals(2, list.size());
        assertTrue(list.get(0).hasGift());
        assertFalse(list.get(0).hasChat());
        assertEquals(AJMD_LC.MessageReqResp.PollData.MsgType.UNRECOGNIZED, list.get(1).getType());

        // MsgInfo is built from the parsed entry; giftNum is a double, so it is compared with a
        // tolerance of 1e-9.
        MsgInfo info = new MsgInfo(list.get(0));
        assertEquals(MsgType.GIFT, info.getType());
        assertEquals(77, info.getGift().getMsgid());
        assertEquals("tom", info.getGift().getUsername());
        assertEquals(2, info.getGift().getGiftType());
        assertEquals(9.9, info.getGift().getGiftNum(), 1e-9);
        assertTrue(info.getGift().isVipRights());
        assertEquals(4, info.getGift().getVoiceGift().getDuration());
        assertEquals("http://voice.example/v.mp3", info.getGift().getVoiceGift().getVoiceUrl());
    }

    @Test
    public void builtMessageReadsBack() throws IOException {
        // Parses and serializes again, so reading "7" back shows toByteArray keeps field 1.
        byte[] data = AJMD_LC.MessageReqResp.parseFrom(bytes(out -> out.writeString(1, "7")).toByteArray()).toByteArray();
        assertEquals("7", AJMD_LC.MessageReqResp.parseFrom(data).getCode());
    }
}
