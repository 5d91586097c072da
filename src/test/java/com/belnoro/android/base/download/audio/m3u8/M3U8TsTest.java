package com.belnoro.android.base.download.audio.m3u8;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class M3U8TsTest {

    @Test
    public void relativeSegmentResolvesAgainstTheIndexFolder() {
        M3U8Ts ts = new M3U8Ts("http://audio.example/a/b/", "seg-1.ts?k=1", 10f);
        assertEquals("http://audio.example/a/b/seg-1.ts?k=1", ts.getUrl());
        assertEquals("seg-1.ts", ts.getFileName());
    }

    @Test
    public void rootedSegmentResolvesAgainstTheHost() {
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
}
