/*
 * Converts a WebRTC frame buffer into NV21 bytes. NV21 input is returned unchanged. Any other
 * input is taken as I420, converted with toI420 when needed, then copied into packed Y, U, V
 * planes by a zero-degree rotate. interleaveVu then rewrites it as a Y plane followed by
 * alternating V and U bytes. The work buffers and output array are kept between calls and replaced
 * when the frame size needs it, so one converter should serve one thread at a time.
 */
package rtc.sdk.internal.core.video.sink;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.webrtc.NV21Buffer;
import org.webrtc.VideoFrame;
import org.webrtc.YuvHelper;

public class Nv21Converter {

    public ByteBuffer rotBuffer;
    public ByteBuffer outBuffer;
    public byte[] nv21Bytes;

    public NV21Buffer convert(VideoFrame.Buffer buffer) {
        if (buffer instanceof NV21Buffer) {
            return (NV21Buffer) buffer;
        }

        boolean requestConvert = false;
        VideoFrame.I420Buffer i420Buffer;
        if (buffer instanceof VideoFrame.I420Buffer) {
            i420Buffer = (VideoFrame.I420Buffer) buffer;
        } else {
            requestConvert = true;
            i420Buffer = buffer.toI420();
        }
        // Y takes w × h bytes and each chroma plane takes a quarter of that. For 640×480 this
        // gives 307200 + 2 × 76800 = 460800 bytes.
        int requestBufferSize = buffer.getWidth() * buffer.getHeight() * 3 / 2;
        if (rotBuffer == null || rotBuffer.capacity() <= requestBufferSize) {
            rotBuffer = ByteBuffer.allocateDirect(requestBufferSize);
        }

        // A zero-degree rotate copies each plane without its row stride padding, leaving Y, U and
        // V back to back.
        YuvHelper.I420Rotate(
                i420Buffer.getDataY(),
                i420Buffer.getStrideY(),
                i420Buffer.getDataU(),
                i420Buffer.getStrideU(),
                i420Buffer.getDataV(),
                i420Buffer.getStrideV(),
                rotBuffer,
                i420Buffer.getWidth(),
                i420Buffer.getHeight(),
                0
        );
        if (requestConvert) {
            // Only the buffer made by toI420 is released here; an I420 buffer passed in still
            // belongs to the caller.
            i420Buffer.release();
        }
        ((Buffer) rotBuffer).rewind();


        if (outBuffer == null || outBuffer.capacity() <= requestBufferSize) {
            outBuffer = ByteBuffer.allocateDirect(requestBufferSize);
        }
        interleaveVu(
                rotBuffer.array(),
                outBuffer.array(),
                buffer.getWidth(),
                buffer.getHeight()
        );
        ((Buffer) outBuffer).rewind();

        // The array is replaced only when the size changes, so results of the same size share one
        // array.
        if (nv21Bytes == null || nv21Bytes.length != requestBufferSize) {
            nv21Bytes = new byte[requestBufferSize];
        }
        ((Buffer) outBuffer).position(0);
        ((Buffer) outBuffer).limit(nv21Bytes.length);
        outBuffer.get(nv21Bytes);
        // With no release callback, the byte array stays owned by this converter.
        return new NV21Buffer(nv21Bytes, buffer.getWidth(), buffer.getHeight(), null);
    }

    // Copies the Y plane, then interleaves the U and V planes of an I420 layout into VU order (NV21).
    public static void interleaveVu(byte[] src, byte[] dst, int width, int height) {
        if (dst == null) {
            dst = new byte[src.length];
        }

        // For 640×480, ySize is 307200 and uvSize is 76800. The loop fills bytes 307200 to 460799
        // with 76800 V/U pairs.
        final int ySize = width * height;
        final int uvSize = ySize / 4;

        System.arraycopy(src, 0, dst, 0, ySize);

        int offset = ySize;
        int uIndex = ySize;
        int vIndex = ySize + uvSize;
        while (uIndex < ySize + uvSize) {
            // V is written before U, which is what makes the layout NV21 and not NV12.
            dst[offset] = src[vIndex];
            dst[offset + 1] = src[uIndex];
            uIndex += 1;
            vIndex += 1;
            offset += 2;
        }
    }
}
