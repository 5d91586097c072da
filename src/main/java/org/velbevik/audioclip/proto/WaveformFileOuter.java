package org.velbevik.audioclip.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class WaveformFileOuter {
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\bmy.proto\"\u00b3\u0001\n\u0010WaveformFileData\u0012\u0012\n\nsampleRate\u0018\u0001 \u0001(\u0005\u0012\u0010\n\bchannels\u0018\u0002 \u0001(\u0005\u0012\u0010\n\bduration\u0018\u0003 \u0001(\u0002\u0012\u0016\n\u000ebytesPerSample\u0018\u0004 \u0001(\u0005\u0012\u0012\n\nnumSamples\u0018\u0005 \u0001(\u0005\u0012\u0011\n\tnumFrames\u0018\u0006 \u0001(\u0005\u0012\u0014\n\fisAllDecoded\u0018\u0007 \u0001(\b\u0012\u0012\n\nframeGains\u0018d \u0001(\fB/\n\u0018org.ajmd.audioclip.protoB\u0011WaveformFileOuterH\u0001b\u0006proto3"},
            new Descriptors.FileDescriptor[0]);
    private static final Descriptors.Descriptor internal_static_WaveformFileData_descriptor = getDescriptor()
            .getMessageTypes().get(0);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_WaveformFileData_fieldAccessorTable;

    static {
        String[] fieldNames = {"SampleRate", "Channels", "Duration", "BytesPerSample", "NumSamples", "NumFrames",
                "IsAllDecoded", "FrameGains"};
        internal_static_WaveformFileData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_WaveformFileData_descriptor,
                fieldNames);
    }

    private WaveformFileOuter() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class WaveformFileData extends GeneratedMessageV3 implements WaveformFileDataOrBuilder {
        public static final int SAMPLERATE_FIELD_NUMBER = 1;
        private int sampleRate_;
        public static final int CHANNELS_FIELD_NUMBER = 2;
        private int channels_;
        public static final int DURATION_FIELD_NUMBER = 3;
        private float duration_;
        public static final int BYTESPERSAMPLE_FIELD_NUMBER = 4;
        private int bytesPerSample_;
        public static final int NUMSAMPLES_FIELD_NUMBER = 5;
        private int numSamples_;
        public static final int NUMFRAMES_FIELD_NUMBER = 6;
        private int numFrames_;
        public static final int ISALLDECODED_FIELD_NUMBER = 7;
        private boolean isAllDecoded_;
        public static final int FRAMEGAINS_FIELD_NUMBER = 100;
        private ByteString frameGains_;
        private byte memoizedIsInitialized = -1;
        private static final long serialVersionUID = 0L;
        private static final WaveformFileData DEFAULT_INSTANCE;
        private static final Parser<WaveformFileData> PARSER;

        private WaveformFileData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private WaveformFileData() {
            this.frameGains_ = ByteString.EMPTY;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new WaveformFileData();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private WaveformFileData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.sampleRate_ = input.readInt32();
                                break;
                            case 16:
                                this.channels_ = input.readInt32();
                                break;
                            case 29:
                                this.duration_ = input.readFloat();
                                break;
                            case 32:
                                this.bytesPerSample_ = input.readInt32();
                                break;
                            case 40:
                                this.numSamples_ = input.readInt32();
                                break;
                            case 48:
                                this.numFrames_ = input.readInt32();
                                break;
                            case 56:
                                this.isAllDecoded_ = input.readBool();
                                break;
                            case 802:
                                this.frameGains_ = input.readBytes();
                                break;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException exception) {
                    throw exception.setUnfinishedMessage(this);
                } catch (IOException exception) {
                    throw (new InvalidProtocolBufferException(exception)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return WaveformFileOuter.internal_static_WaveformFileData_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return WaveformFileOuter.internal_static_WaveformFileData_fieldAccessorTable.ensureFieldAccessorsInitialized(WaveformFileData.class, WaveformFileData.Builder.class);
        }

        public int getSampleRate() {
            return this.sampleRate_;
        }

        public int getChannels() {
            return this.channels_;
        }

        public float getDuration() {
            return this.duration_;
        }

        public int getBytesPerSample() {
            return this.bytesPerSample_;
        }

        public int getNumSamples() {
            return this.numSamples_;
        }

        public int getNumFrames() {
            return this.numFrames_;
        }

        public boolean getIsAllDecoded() {
            return this.isAllDecoded_;
        }

        public ByteString getFrameGains() {
            return this.frameGains_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.sampleRate_ != 0) {
                output.writeInt32(1, this.sampleRate_);
            }

            if (this.channels_ != 0) {
                output.writeInt32(2, this.channels_);
            }

            if (this.duration_ != 0.0F) {
                output.writeFloat(3, this.duration_);
            }

            if (this.bytesPerSample_ != 0) {
                output.writeInt32(4, this.bytesPerSample_);
            }

            if (this.numSamples_ != 0) {
                output.writeInt32(5, this.numSamples_);
            }

            if (this.numFrames_ != 0) {
                output.writeInt32(6, this.numFrames_);
            }

            if (this.isAllDecoded_) {
                output.writeBool(7, this.isAllDecoded_);
            }

            if (!this.frameGains_.isEmpty()) {
                output.writeBytes(100, this.frameGains_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.sampleRate_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.sampleRate_);
                }

                if (this.channels_ != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.channels_);
                }

                if (this.duration_ != 0.0F) {
                    size += CodedOutputStream.computeFloatSize(3, this.duration_);
                }

                if (this.bytesPerSample_ != 0) {
                    size += CodedOutputStream.computeInt32Size(4, this.bytesPerSample_);
                }

                if (this.numSamples_ != 0) {
                    size += CodedOutputStream.computeInt32Size(5, this.numSamples_);
                }

                if (this.numFrames_ != 0) {
                    size += CodedOutputStream.computeInt32Size(6, this.numFrames_);
                }

                if (this.isAllDecoded_) {
                    size += CodedOutputStream.computeBoolSize(7, this.isAllDecoded_);
                }

                if (!this.frameGains_.isEmpty()) {
                    size += CodedOutputStream.computeBytesSize(100, this.frameGains_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof WaveformFileData)) {
                return super.equals(obj);
            } else {
                WaveformFileData other = (WaveformFileData)obj;
                if (this.getSampleRate() != other.getSampleRate()) {
                    return false;
                } else if (this.getChannels() != other.getChannels()) {
                    return false;
                } else if (Float.floatToIntBits(this.getDuration()) != Float.floatToIntBits(other.getDuration())) {
                    return false;
                } else if (this.getBytesPerSample() != other.getBytesPerSample()) {
                    return false;
                } else if (this.getNumSamples() != other.getNumSamples()) {
                    return false;
                } else if (this.getNumFrames() != other.getNumFrames()) {
                    return false;
                } else if (this.getIsAllDecoded() != other.getIsAllDecoded()) {
                    return false;
                } else if (!this.getFrameGains().equals(other.getFrameGains())) {
                    return false;
                } else {
                    return this.unknownFields.equals(other.unknownFields);
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getSampleRate();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getChannels();
                hash = 37 * hash + 3;
                hash = 53 * hash + Float.floatToIntBits(this.getDuration());
                hash = 37 * hash + 4;
                hash = 53 * hash + this.getBytesPerSample();
                hash = 37 * hash + 5;
                hash = 53 * hash + this.getNumSamples();
                hash = 37 * hash + 6;
                hash = 53 * hash + this.getNumFrames();
                hash = 37 * hash + 7;
                hash = 53 * hash + Internal.hashBoolean(this.getIsAllDecoded());
                hash = 37 * hash + 100;
                hash = 53 * hash + this.getFrameGains().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static WaveformFileData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (WaveformFileData)PARSER.parseFrom(data);
        }

        public static WaveformFileData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (WaveformFileData)PARSER.parseFrom(data, extensionRegistry);
        }

        public static WaveformFileData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (WaveformFileData)PARSER.parseFrom(data);
        }

        public static WaveformFileData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (WaveformFileData)PARSER.parseFrom(data, extensionRegistry);
        }

        public static WaveformFileData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (WaveformFileData)PARSER.parseFrom(data);
        }

        public static WaveformFileData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (WaveformFileData)PARSER.parseFrom(data, extensionRegistry);
        }

        public static WaveformFileData parseFrom(InputStream input) throws IOException {
            return (WaveformFileData)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static WaveformFileData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (WaveformFileData)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static WaveformFileData parseDelimitedFrom(InputStream input) throws IOException {
            return (WaveformFileData)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static WaveformFileData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (WaveformFileData)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static WaveformFileData parseFrom(CodedInputStream input) throws IOException {
            return (WaveformFileData)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static WaveformFileData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (WaveformFileData)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(WaveformFileData prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static WaveformFileData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<WaveformFileData> parser() {
            return PARSER;
        }

        public Parser<WaveformFileData> getParserForType() {
            return PARSER;
        }

        public WaveformFileData getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new WaveformFileData();
            PARSER = new AbstractParser<WaveformFileData>() {
                public WaveformFileData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new WaveformFileData(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements WaveformFileDataOrBuilder {
            private int sampleRate_;
            private int channels_;
            private float duration_;
            private int bytesPerSample_;
            private int numSamples_;
            private int numFrames_;
            private boolean isAllDecoded_;
            private ByteString frameGains_;

            public static final Descriptors.Descriptor getDescriptor() {
                return WaveformFileOuter.internal_static_WaveformFileData_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return WaveformFileOuter.internal_static_WaveformFileData_fieldAccessorTable.ensureFieldAccessorsInitialized(WaveformFileData.class, Builder.class);
            }

            private Builder() {
                this.frameGains_ = ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.frameGains_ = ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (WaveformFileData.alwaysUseFieldBuilders) {
                }

            }

            public Builder clear() {
                super.clear();
                this.sampleRate_ = 0;
                this.channels_ = 0;
                this.duration_ = 0.0F;
                this.bytesPerSample_ = 0;
                this.numSamples_ = 0;
                this.numFrames_ = 0;
                this.isAllDecoded_ = false;
                this.frameGains_ = ByteString.EMPTY;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return WaveformFileOuter.internal_static_WaveformFileData_descriptor;
            }

            public WaveformFileData getDefaultInstanceForType() {
                return WaveformFileData.getDefaultInstance();
            }

            public WaveformFileData build() {
                WaveformFileData result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public WaveformFileData buildPartial() {
                WaveformFileData result = new WaveformFileData(this);
                result.sampleRate_ = this.sampleRate_;
                result.channels_ = this.channels_;
                result.duration_ = this.duration_;
                result.bytesPerSample_ = this.bytesPerSample_;
                result.numSamples_ = this.numSamples_;
                result.numFrames_ = this.numFrames_;
                result.isAllDecoded_ = this.isAllDecoded_;
                result.frameGains_ = this.frameGains_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder)super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder)super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder)super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder)super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof WaveformFileData) {
                    return this.mergeFrom((WaveformFileData)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(WaveformFileData other) {
                if (other == WaveformFileData.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getSampleRate() != 0) {
                        this.setSampleRate(other.getSampleRate());
                    }

                    if (other.getChannels() != 0) {
                        this.setChannels(other.getChannels());
                    }

                    if (other.getDuration() != 0.0F) {
                        this.setDuration(other.getDuration());
                    }

                    if (other.getBytesPerSample() != 0) {
                        this.setBytesPerSample(other.getBytesPerSample());
                    }

                    if (other.getNumSamples() != 0) {
                        this.setNumSamples(other.getNumSamples());
                    }

                    if (other.getNumFrames() != 0) {
                        this.setNumFrames(other.getNumFrames());
                    }

                    if (other.getIsAllDecoded()) {
                        this.setIsAllDecoded(other.getIsAllDecoded());
                    }

                    if (other.getFrameGains() != ByteString.EMPTY) {
                        this.setFrameGains(other.getFrameGains());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                WaveformFileData parsedMessage = null;

                try {
                    parsedMessage = (WaveformFileData)WaveformFileData.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException exception) {
                    parsedMessage = (WaveformFileData)exception.getUnfinishedMessage();
                    throw exception.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getSampleRate() {
                return this.sampleRate_;
            }

            public Builder setSampleRate(int value) {
                this.sampleRate_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearSampleRate() {
                this.sampleRate_ = 0;
                this.onChanged();
                return this;
            }

            public int getChannels() {
                return this.channels_;
            }

            public Builder setChannels(int value) {
                this.channels_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearChannels() {
                this.channels_ = 0;
                this.onChanged();
                return this;
            }

            public float getDuration() {
                return this.duration_;
            }

            public Builder setDuration(float value) {
                this.duration_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearDuration() {
                this.duration_ = 0.0F;
                this.onChanged();
                return this;
            }

            public int getBytesPerSample() {
                return this.bytesPerSample_;
            }

            public Builder setBytesPerSample(int value) {
                this.bytesPerSample_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearBytesPerSample() {
                this.bytesPerSample_ = 0;
                this.onChanged();
                return this;
            }

            public int getNumSamples() {
                return this.numSamples_;
            }

            public Builder setNumSamples(int value) {
                this.numSamples_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearNumSamples() {
                this.numSamples_ = 0;
                this.onChanged();
                return this;
            }

            public int getNumFrames() {
                return this.numFrames_;
            }

            public Builder setNumFrames(int value) {
                this.numFrames_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearNumFrames() {
                this.numFrames_ = 0;
                this.onChanged();
                return this;
            }

            public boolean getIsAllDecoded() {
                return this.isAllDecoded_;
            }

            public Builder setIsAllDecoded(boolean value) {
                this.isAllDecoded_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearIsAllDecoded() {
                this.isAllDecoded_ = false;
                this.onChanged();
                return this;
            }

            public ByteString getFrameGains() {
                return this.frameGains_;
            }

            public Builder setFrameGains(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.frameGains_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearFrameGains() {
                this.frameGains_ = WaveformFileData.getDefaultInstance().getFrameGains();
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface WaveformFileDataOrBuilder extends MessageOrBuilder {
        int getSampleRate();

        int getChannels();

        float getDuration();

        int getBytesPerSample();

        int getNumSamples();

        int getNumFrames();

        boolean getIsAllDecoded();

        ByteString getFrameGains();
    }
}
