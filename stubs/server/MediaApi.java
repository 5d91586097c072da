// Stand-in for the app's servers (see StandIn): the media files that the store's audio and live
// URLs name (https://localhost:18443/media/<name>), each a short silent WAV.
package server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MediaApi implements StandIn.Api {
    @Override
    public void register(StandIn s) {
        Store st = s.store;
        s.on("media/", r -> {
            String url = "https://localhost:" + StandIn.PORT + "/" + r.key;
            if (!st.mentions('"' + url + '"')) {
                throw new StandIn.Fail("404", "no such file: " + r.key);
            }
            return silence(8000);
        });
    }

    /** One second of 8 kHz 8-bit mono silence as a WAV file. */
    static byte[] silence(int samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        while (b.hasRemaining()) {
            b.put((byte) 128);
        }
        return b.array();
    }
}
