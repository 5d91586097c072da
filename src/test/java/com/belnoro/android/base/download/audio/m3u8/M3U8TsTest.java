/*
 * Checks how M3U8Ts resolves a segment line against the folder of its index. Relative names are
 * appended to the folder, names starting with a slash go on the host root, and full URLs are kept
 * as they are. In every case the file name is the last path part without its query. The last case
 * writes an index to a temp file and parses it with MUtils.parseIndex.
 */
package com.belnoro.android.base.download.audio.m3u8;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class M3U8TsTest {

    @Test
    public void relativeSegmentResolvesAgainstTheIndexFolder() {
        // The base ends with a slash. The query string stays in the URL but is dropped from the
        // file name.
        M3U8Ts ts = new M3U8Ts("http://audio.example/a/b/", "seg-1.ts?k=1", 10f);
        assertEquals("http://audio.example/a/b/seg-1.ts?k=1", ts.getUrl());
        assertEquals("seg-1.ts", ts.getFileName());
    }

    @Test
    public void rootedSegmentResolvesAgainstTheHost() {
        // A leading slash replaces the base's path and keeps its scheme and host.
        M3U8Ts ts = new M3U8Ts("http://audio.example/", "/x/y/seg-2.ts", 4f);
        assertEquals("http://audio.example/x/y/seg-2.ts", ts.getUrl());
        assertEquals("seg-2.ts", ts.getFileName());
    }

    @Test
    public void absoluteSegmentIsKept() {
        M3U8Ts ts = new M3U8Ts("http://audio.example/a/", "https://cdn.example/s/seg-3.ts", 4f);
        assertEquals("https://cdn.example/s/seg-3.ts", ts.getUrl());
        assertEquals("seg-3.ts", ts.getFileName());
    }

    @Test
    public void anIndexWithTitledSegmentsAndARootedOneListsEachAtItsAddress() throws Exception {
        // A downloaded index whose #EXTINF lines carry a title, and whose second segment is rooted at the host.
        File index = File.createTempFile("index", ".m3u8");
        // The title after the comma in each EXTINF line is ignored, and the number before it,
        // 10.0, becomes the segment's seconds.
        Files.writeString(index.toPath(), "#EXTM3U\n#EXTINF:10.0,Title\nseg-1.ts\n#EXTINF:10.0,Title\n/x/seg-2.ts\n#EXT-X-ENDLIST\n");
        List<M3U8Ts> segments = MUtils.parseIndex("http://audio.example/a/b/index.m3u8", index.getPath()).getTsList();
        assertEquals(2, segments.size());
        assertEquals(10f, segments.get(0).getSeconds(), 0f);
        assertEquals("http://audio.example/a/b/seg-1.ts", segments.get(0).getUrl());
        assertEquals("http://audio.example/x/seg-2.ts", segments.get(1).getUrl());
    }
}
