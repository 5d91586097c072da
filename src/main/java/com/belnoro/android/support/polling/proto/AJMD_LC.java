/*
 * Every message keeps the fields it has read in two maps keyed by field number and decodes a value
 * only when a getter asks. The typed getters are thin wrappers over string(), int64(), int32(),
 * dbl() and message(). Parsing goes from parseFrom to mergeFrom, which fills the maps. PollData
 * items and nested payloads stay as raw bytes until getListList() or a getX() method parses them.
 * Writing goes the other way: the builders fill the maps, and toByteArray() writes them back.
 * Absent or mistyped fields read as "", 0 or an empty message, never null.
 */
package com.belnoro.android.support.polling.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The live-room polling messages (proto3) that arrive over MQTT, written by hand as far as the
 * channels and ConvertHelper use them: MessageReqResp holds a code and a list of PollData, each
 * with a type and the payload of that type. Wire I/O is protobuf-java's; field numbers follow the
 * order of the fields below. Unknown fields are skipped.
 */
public final class AJMD_LC {

    private AJMD_LC() {
    }

    /** Fields by number: Long for varints, ByteString for length-delimited, Double/Float for fixed. */
    abstract static class Message {
        /**
         * Singular fields by number. It is a TreeMap so that writeTo emits them in ascending
         * number order. A field seen twice on the wire keeps only its last value.
         */
        final Map<Integer, Object> fields = new TreeMap<>();
        /**
         * Values of every field for which isRepeated is true, kept in wire order for each number.
         */
        final Map<Integer, List<Object>> repeated = new TreeMap<>();

        /**
         * Reads tag after tag until readTag gives 0, which CodedInputStream returns at the end of
         * the input. Without a schema, each value is stored by wire type alone. For example, tag
         * 0x08 is field 1 as a varint and is stored as a Long.
         */
        void mergeFrom(CodedInputStream in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return;
                }
                int number = WireFormat.getTagFieldNumber(tag);
                Object value;
                switch (WireFormat.getTagWireType(tag)) {
                    // Every varint is read as a 64-bit value, whatever its declared type (int32,
                    // int64 or enum); int32() narrows it later.
                    case WireFormat.WIRETYPE_VARINT:
                        value = in.readInt64();
                        break;
                    // Any 8-byte fixed field is taken as a double, the only fixed64 kind the
                    // getters read, through dbl().
                    case WireFormat.WIRETYPE_FIXED64:
                        value = in.readDouble();
                        break;
                    case WireFormat.WIRETYPE_LENGTH_DELIMITED:
                        value = in.readBytes();
                        break;
                    // 4-byte fixed fields are taken as floats, which dbl() widens to double.
                    case WireFormat.WIRETYPE_FIXED32:
                        value = in.readFloat();
                        break;
                    // Only the group wire types reach this branch. skipField returns false on an
                    // end-group tag, and that ends the read of this message.
                    default:
                        if (!in.skipField(tag)) {
                            return;
                        }
                        continue;
                }
                // Repeated numbers append, so list order follows the wire; other numbers
                // overwrite.
                if (isRepeated(number)) {
                    repeated.computeIfAbsent(number, k -> new ArrayList<>()).add(value);
                } else {
                    fields.put(number, value);
                }
            }
        }

        /**
         * Subclasses with repeated fields override this. The answer must stay fixed for each
         * number, because mergeFrom and the builders use it to choose the map.
         */
        boolean isRepeated(int number) {
            return false;
        }

        /**
         * Decodes UTF-8 on every call. An absent field, or one that arrived with another wire
         * type, gives "" rather than null.
         */
        String string(int number) {
            Object v = fields.get(number);
            return v instanceof ByteString ? ((ByteString) v).toStringUtf8() : "";
        }

        /**
         * 0 for absent or non-varint values, which matches the proto3 default.
         */
        long int64(int number) {
            Object v = fields.get(number);
            return v instanceof Long ? (Long) v : 0L;
        }

        /**
         * Keeps the low 32 bits, as protobuf does for int32. A stored 4294967297 reads as 1, and
         * -1, which int32 encoders write as a 64-bit -1, reads as -1.
         */
        int int32(int number) {
            return (int) int64(number);
        }

        /**
         * Takes a double or a widened float; anything else, including an absent field, gives 0.
         */
        double dbl(int number) {
            Object v = fields.get(number);
            if (v instanceof Double) {
                return (Double) v;
            }
            return v instanceof Float ? (Float) v : 0d;
        }

        /**
         * True once the number has a singular value from the wire or from a builder, even if that
         * value equals the default. Repeated fields are never counted.
         */
        boolean has(int number) {
            return fields.containsKey(number);
        }

        <T extends Message> T message(int number, T empty) {
            // Parses the stored bytes into the caller's fresh instance on every call, so each call
            // costs a parse and returns a separate object. It never returns null. An absent field
            // leaves the instance untouched, and on a parse error the fields read before it are
            // kept.
            Object v = fields.get(number);
            if (v instanceof ByteString) {
                try {
                    empty.mergeFrom(((ByteString) v).newCodedInput());
                } catch (IOException e) {
                    // a broken payload reads as empty
                }
            }
            return empty;
        }

        /**
         * Writes all singular fields first, then the repeated ones. With both kinds present,
         * fields can come out of number order, which protobuf readers accept.
         */
        void writeTo(CodedOutputStream out) throws IOException {
            for (Map.Entry<Integer, Object> e : fields.entrySet()) {
                write(out, e.getKey(), e.getValue());
            }
            for (Map.Entry<Integer, List<Object>> e : repeated.entrySet()) {
                for (Object v : e.getValue()) {
                    write(out, e.getKey(), v);
                }
            }
        }

        /**
         * Chooses the wire type from the Java type, mirroring mergeFrom, so a parsed message
         * written back keeps each field's wire type. A negative Long goes out as a ten-byte
         * varint.
         */
        private static void write(CodedOutputStream out, int number, Object v) throws IOException {
            if (v instanceof Long) {
                out.writeInt64(number, (Long) v);
            } else if (v instanceof ByteString) {
                out.writeBytes(number, (ByteString) v);
            } else if (v instanceof Double) {
                out.writeDouble(number, (Double) v);
            } else if (v instanceof Float) {
                out.writeFloat(number, (Float) v);
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                // CodedOutputStream buffers its output, so without this flush the array would miss
                // its tail.
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // Writing to a ByteArrayOutputStream does not fail, so an IOException here only
                // surfaces as an unchecked error.
                throw new IllegalStateException(e);
            }
        }

    }

    /**
     * The top-level reply. Its code is a string, and its list holds PollData items as raw bytes
     * until they are read.
     */
    public static final class MessageReqResp extends Message {
        private static final int CODE = 1;
        private static final int LIST = 2;

        /**
         * Cache of the decoded items, built on the first getListList call.
         */
        private List<PollData> list;

        @Override
        boolean isRepeated(int number) {
            // Only field 2 is repeated. Every other number, including the code, keeps a single
            // value.
            return number == LIST;
        }

        /**
         * A broken PollData item does not fail this parse, because items stay as bytes; only the
         * outer framing is checked here.
         */
        public static MessageReqResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            MessageReqResp resp = new MessageReqResp();
            try {
                resp.mergeFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                // Passes protobuf's own parse error through unwrapped, and wraps any other
                // IOException, so callers catch a single type.
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return resp;
        }

        public String getCode() {
            return string(CODE);
        }

        /**
         * Decodes every item once and caches the result, so later calls return the same
         * unmodifiable list. An item that is not bytes, or is broken, gives an empty or partly
         * read PollData instead of an error. An absent list gives an empty list.
         */
        public List<PollData> getListList() {
            if (list == null) {
                List<PollData> items = new ArrayList<>();
                List<Object> raw = repeated.get(LIST);
                if (raw != null) {
                    for (Object v : raw) {
                        PollData item = new PollData();
                        fromBytes(item, v);
                        items.add(item);
                    }
                }
                list = Collections.unmodifiableList(items);
            }
            return list;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            /**
             * build() returns this very instance, so calling setters after build() also changes
             * the built message.
             */
            private final MessageReqResp msg = new MessageReqResp();

            public Builder setCode(String code) {
                msg.fields.put(CODE, ByteString.copyFromUtf8(code));
                return this;
            }

            public Builder addList(PollData item) {
                // Serialises the item right away, so later changes to it are not seen. Items keep
                // the order of the addList calls.
                msg.repeated.computeIfAbsent(LIST, k -> new ArrayList<>()).add(ByteString.copyFrom(item.toByteArray()));
                return this;
            }

            public MessageReqResp build() {
                return msg;
            }
        }

        /**
         * One polled message. TYPE says which payload is set, and each payload has its own field
         * number, from 2 to 10.
         */
        public static final class PollData extends Message {
            private static final int TYPE = 1;
            private static final int CHAT = 2;
            private static final int GIFT = 3;
            private static final int PLUG = 4;
            private static final int CMD = 5;
            private static final int MUSIC = 6;
            private static final int PACK = 7;
            private static final int PRIZE = 8;
            private static final int MPLUG = 9;
            private static final int BEHAVIOR = 10;

            /**
             * Wire values of TYPE, which differ from the payload field numbers. For example,
             * Msg_Type_Command is 3, but its payload is field 5 (CMD).
             */
            public enum MsgType {
                Msg_Type_Chat(0),
                Msg_Type_Gift(1),
                Msg_Type_Plug(2),
                Msg_Type_Command(3),
                Msg_Type_Music(4),
                Msg_Type_Pack(5),
                Msg_Type_Prize(6),
                Msg_Type_MPlug(7),
                Msg_Type_Behavior(8),
                UNRECOGNIZED(-1);

                private final int number;

                MsgType(int number) {
                    this.number = number;
                }

                public int getNumber() {
                    return number;
                }

                /**
                 * Linear scan over values(). UNRECOGNIZED is skipped, so a wire value of -1 is
                 * never matched directly and falls through to the same result.
                 */
                public static MsgType forNumber(int number) {
                    for (MsgType type : values()) {
                        if (type.number == number && type != UNRECOGNIZED) {
                            return type;
                        }
                    }
                    return UNRECOGNIZED;
                }
            }

            public MsgType getType() {
                // An absent TYPE reads as 0, so a PollData without a type reports Msg_Type_Chat. A
                // number outside 0 to 8 gives UNRECOGNIZED.
                return MsgType.forNumber(int32(TYPE));
            }

            public boolean hasChat() {
                // Presence test for the payload. getChat on an absent payload still returns an
                // empty Chat, so check this first when absence matters.
                return has(CHAT);
            }

            public Chat getChat() {
                return message(CHAT, new Chat());
            }

            public boolean hasGift() {
                return has(GIFT);
            }

            public Gift getGift() {
                return message(GIFT, new Gift());
            }

            public boolean hasPlug() {
                return has(PLUG);
            }

            public Plug getPlug() {
                return message(PLUG, new Plug());
            }

            public boolean hasCmd() {
                return has(CMD);
            }

            public Command getCmd() {
                return message(CMD, new Command());
            }

            public boolean hasMusic() {
                return has(MUSIC);
            }

            public Music getMusic() {
                return message(MUSIC, new Music());
            }

            public boolean hasPack() {
                return has(PACK);
            }

            public Pack getPack() {
                return message(PACK, new Pack());
            }

            public boolean hasPrize() {
                return has(PRIZE);
            }

            public Prize getPrize() {
                return message(PRIZE, new Prize());
            }

            public boolean hasMplug() {
                return has(MPLUG);
            }

            public MPlug getMplug() {
                return message(MPLUG, new MPlug());
            }

            public boolean hasBehavior() {
                return has(BEHAVIOR);
            }

            public Behavior getBehavior() {
                return message(BEHAVIOR, new Behavior());
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public static final class Builder {
                private final PollData msg = new PollData();

                public Builder setType(MsgType type) {
                    // Stores the enum's number widened to long, the same form mergeFrom produces
                    // for a varint.
                    msg.fields.put(TYPE, (long) type.getNumber());
                    return this;
                }

                public Builder setChat(Chat chat) {
                    // Serialised at once, like addList, so later changes to the chat are not
                    // carried over.
                    msg.fields.put(CHAT, ByteString.copyFrom(chat.toByteArray()));
                    return this;
                }

                public PollData build() {
                    return msg;
                }
            }

            /** Chat: msgid, c, m, i, attach, username, uimgPath, vipRights. */
            public static final class Chat extends Message {
                /**
                 * Each getter reads a fixed field number. The numbers must match the sender's
                 * layout, because nothing checks them at run time.
                 */
                public long getMsgid() { return int64(1); }
                public String getC() { return string(2); }
                public String getM() { return string(3); }
                public int getI() { return int32(4); }
                public String getAttach() { return string(5); }
                public String getUsername() { return string(6); }
                public String getUimgPath() { return string(7); }
                public String getVipRights() { return string(8); }

                public static Builder newBuilder() { return new Builder(); }

                public static final class Builder {
                    private final Chat msg = new Chat();
                    public Builder setMsgid(long v) { msg.fields.put(1, v); return this; }
                    public Builder setC(String v) { msg.fields.put(2, ByteString.copyFromUtf8(v)); return this; }
                    public Builder setM(String v) { msg.fields.put(3, ByteString.copyFromUtf8(v)); return this; }
                    public Builder setI(int v) { msg.fields.put(4, (long) v); return this; }
                    public Builder setUsername(String v) { msg.fields.put(6, ByteString.copyFromUtf8(v)); return this; }
                    public Builder setUimgPath(String v) { msg.fields.put(7, ByteString.copyFromUtf8(v)); return this; }
                    public Chat build() { return msg; }
                }
            }

            /** Gift: msgid, c, m, i, username, uimgPath, giftType, giftNum, giftimgPath, giftUnit, animationType, giftSubType, voiceGift, vipRights. */
            public static final class Gift extends Message {
                public long getMsgid() { return int64(1); }
                public String getC() { return string(2); }
                public String getM() { return string(3); }
                public int getI() { return int32(4); }
                public String getUsername() { return string(5); }
                public String getUimgPath() { return string(6); }
                public int getGiftType() { return int32(7); }
                /**
                 * giftNum is the one double field in these payloads; dbl also accepts a float sent
                 * as fixed32.
                 */
                public double getGiftNum() { return dbl(8); }
                public String getGiftimgPath() { return string(9); }
                public String getGiftUnit() { return string(10); }
                public int getAnimationType() { return int32(11); }
                public int getGiftSubType() { return int32(12); }
                /**
                 * Returns an empty VoiceGift when the field is absent, so ConvertHelper can read
                 * its parts without a null check.
                 */
                public VoiceGift getVoiceGift() { return message(13, new VoiceGift()); }
                public String getVipRights() { return string(14); }

                /** VoiceGift: gifImgPath, voiceUrl, duration (seconds). */
                public static final class VoiceGift extends Message {
                    public String getGifImgPath() { return string(1); }
                    public String getVoiceUrl() { return string(2); }
                    public int getDuration() { return int32(3); }
                }
            }

            /** Plug: msgid, c, m, i, username, uimgPath, topicAttach. */
            public static final class Plug extends Message {
                public long getMsgid() { return int64(1); }
                public String getC() { return string(2); }
                public String getM() { return string(3); }
                public int getI() { return int32(4); }
                public String getUsername() { return string(5); }
                public String getUimgPath() { return string(6); }
                public TopicAttach getTopicAttach() { return message(7, new TopicAttach()); }

                /** TopicAttach: link, name, subject, programId, topicId, type, threadImgpath, username, uimgPath. */
                public static final class TopicAttach extends Message {
                    public String getLink() { return string(1); }
                    public String getName() { return string(2); }
                    public String getSubject() { return string(3); }
                    /**
                     * programId is a number while topicId is text, so they are read through int64
                     * and string respectively.
                     */
                    public long getProgramId() { return int64(4); }
                    public String getTopicId() { return string(5); }
                    public String getType() { return string(6); }
                    public String getThreadImgpath() { return string(7); }
                    public String getUsername() { return string(8); }
                    public String getUimgPath() { return string(9); }
                }
            }

            /** Command: msgid, c, command, userId, username, uimgPath, reason, rankPath, subject, schema, imagePath, url, configInfo, mShopLiveSetting, vipRights. */
            public static final class Command extends Message {
                public long getMsgid() { return int64(1); }
                public String getC() { return string(2); }
                public String getCommand() { return string(3); }
                public long getUserId() { return int64(4); }
                public String getUsername() { return string(5); }
                public String getUimgPath() { return string(6); }
                public String getReason() { return string(7); }
                public String getRankPath() { return string(8); }
                public String getSubject() { return string(9); }
                public String getSchema() { return string(10); }
                public String getImagePath() { return string(11); }
                public String getUrl() { return string(12); }
                public String getConfigInfo() { return string(13); }
                public String getMShopLiveSetting() { return string(14); }
                public String getVipRights() { return string(15); }
                public String getDate() { return string(16); }
                public String getRankName() { return string(17); }
            }

            /** Music: msgid, title, subTitle, album, artist, schema, duration, musicOnTime. */
            public static final class Music extends Message {
                public long getMsgid() { return int64(1); }
                public String getTitle() { return string(2); }
                public String getSubTitle() { return string(3); }
                public String getAlbum() { return string(4); }
                public String getArtist() { return string(5); }
                public String getSchema() { return string(6); }
                public int getDuration() { return int32(7); }
                public int getMusicOnTime() { return int32(8); }
            }

            /** Pack: userId, packageId, packageImg, presenterName, presenterImgPath. */
            public static final class Pack extends Message {
                /**
                 * Pack has no message id. Field 1 here is the user id, while in the other payloads
                 * field 1 is msgid.
                 */
                public long getUserId() { return int64(1); }
                public long getPackageId() { return int64(2); }
                public String getPackageImg() { return string(3); }
                public String getPresenterName() { return string(4); }
                public String getPresenterImgPath() { return string(5); }
            }

            /** Prize: msgid, c, m, i, giftImg, username, uimgPath, vipRights, carInfo. */
            public static final class Prize extends Message {
                public long getMsgid() { return int64(1); }
                public String getC() { return string(2); }
                public String getM() { return string(3); }
                public int getI() { return int32(4); }
                public String getGiftImg() { return string(5); }
                public String getUsername() { return string(6); }
                public String getUimgPath() { return string(7); }
                public String getVipRights() { return string(8); }
                public String getCarInfo() { return string(9); }
            }

            /** MPlug: msgid, productId, productName, productImg, link, user. */
            public static final class MPlug extends Message {
                public long getMsgid() { return int64(1); }
                public String getProductId() { return string(2); }
                public String getProductName() { return string(3); }
                public String getProductImg() { return string(4); }
                public String getLink() { return string(5); }
                /**
                 * Follows the same empty-instance rule as the other nested messages: a card
                 * without a user gives zeros and empty strings.
                 */
                public User getUser() { return message(6, new User()); }
                public int getType() { return int32(7); }

                /** User: userId, username, uimgPath. */
                public static final class User extends Message {
                    public long getUserId() { return int64(1); }
                    public String getUsername() { return string(2); }
                    public String getUimgPath() { return string(3); }
                }
            }

            /** Behavior: msgid, c, behaviorType, userId, username, uimgPath, subject, imagePath, schema, viprights. */
            public static final class Behavior extends Message {
                public long getMsgid() { return int64(1); }
                public String getC() { return string(2); }
                public String getBehaviorType() { return string(3); }
                public long getUserId() { return int64(4); }
                public String getUsername() { return string(5); }
                public String getUimgPath() { return string(6); }
                public String getSubject() { return string(7); }
                public String getImagePath() { return string(8); }
                public String getSchema() { return string(9); }
                public String getViprights() { return string(10); }
            }
        }

        /**
         * Same parse as message(), applied to list items. A value that is not bytes leaves the
         * target empty, and a parse error keeps the fields read before it.
         */
        private static void fromBytes(Message target, Object v) {
            if (v instanceof ByteString) {
                try {
                    target.mergeFrom(((ByteString) v).newCodedInput());
                } catch (IOException e) {
                    // a broken item reads as empty
                }
            }
        }
    }
}
