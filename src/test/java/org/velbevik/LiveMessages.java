package org.velbevik;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A live room's MQTT payloads in the protocol the room decodes (AJMD_LC, proto3): a MessageReqResp
 * with code "0" and its PollData items, each a type and the payload of that type, with the field
 * numbers that AJMD_LC reads. Chat and gifts go on "ajmd/program/live/chat/{phId}/v1", commands on
 * "ajmd/program/live/command/{phId}/v1".
 */
public final class LiveMessages {
    public static final int TYPE_CHAT = 0;
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_COMMAND = 3;

    private LiveMessages() {
    }

    public static String chatTopic(long phId) {
        return "ajmd/program/live/chat/" + phId + "/v1";
    }

    public static String commandTopic(long phId) {
        return "ajmd/program/live/command/" + phId + "/v1";
    }

    /** A message of items (each from {@link #chat}, {@link #gift} or {@link #command}). */
    public static byte[] message(byte[]... items) {
        return encode(out -> {
            out.writeString(1, "0");
            for (byte[] item : items) {
                out.writeBytes(2, ByteString.copyFrom(item));
            }
        });
    }

    /** A chat item: the text (m), the sender fields (c), who sent it. */
    public static byte[] chat(long msgid, String c, String m, String username, String uimgPath) {
        byte[] chat = encode(out -> {
            out.writeInt64(1, msgid);
            str(out, 2, c);
            str(out, 3, m);
            str(out, 6, username);
            str(out, 7, uimgPath);
        });
        return item(TYPE_CHAT, 2, chat);
    }

    /** A gift item: who gave how many of which gift, with its picture, unit and animation type. */
    public static byte[] gift(long msgid, String c, String username, String uimgPath, int giftType,
                              double giftNum, String giftimgPath, String giftUnit, int animationType) {
        return gift(msgid, c, username, uimgPath, giftType, giftNum, giftimgPath, giftUnit, animationType, 0);
    }

    /** A gift item with its sub type (1: the gift's own animation is played). */
    public static byte[] gift(long msgid, String c, String username, String uimgPath, int giftType,
                              double giftNum, String giftimgPath, String giftUnit, int animationType, int giftSubType) {
        byte[] gift = encode(out -> {
            out.writeInt64(1, msgid);
            str(out, 2, c);
            str(out, 5, username);
            str(out, 6, uimgPath);
            out.writeInt64(7, giftType);
            out.writeDouble(8, giftNum);
            str(out, 9, giftimgPath);
            str(out, 10, giftUnit);
            out.writeInt64(11, animationType);
            out.writeInt64(12, giftSubType);
        });
        return item(TYPE_GIFT, 3, gift);
    }

    /** A command item (startLive, endLive, deleteBarrage, banAction, ...) about a user, with a reason. */
    public static byte[] command(long msgid, String c, String command, long userId, String username, String reason) {
        return command(msgid, c, command, userId, username, reason, null);
    }

    /** A command item with its settings (configInfo, JSON), e.g. banAction's action and userId. */
    public static byte[] command(long msgid, String c, String command, long userId, String username, String reason,
                                 String configInfo) {
        byte[] cmd = encode(out -> {
            out.writeInt64(1, msgid);
            str(out, 2, c);
            str(out, 3, command);
            out.writeInt64(4, userId);
            str(out, 5, username);
            str(out, 7, reason);
            str(out, 13, configInfo);
        });
        return item(TYPE_COMMAND, 5, cmd);
    }

    private static byte[] item(int type, int field, byte[] payload) {
        return encode(out -> {
            out.writeInt64(1, type);
            out.writeBytes(field, ByteString.copyFrom(payload));
        });
    }

    /** proto3 leaves out an empty string; null reads as empty. */
    private static void str(CodedOutputStream out, int field, String value) throws IOException {
        if (value != null && !value.isEmpty()) {
            out.writeString(field, value);
        }
    }

    private interface Writer {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] encode(Writer writer) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writer.write(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
