/*
 * Checks ShareInfo.getShareMedia after copy adds a CardImageBean. The ShareMedia friend title
 * comes from the lowercase friendtitle setter, and the link passes through unchanged. The image
 * and audio come out empty because only imgPath and aacUrl feed them. The card lands in the extra
 * params under "CardImageBean" and makes the info a news share card. Without a card the extra
 * params map is still present and empty.
 */
package com.belnoro.android.base.share.model.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnoro.android.support.social.share.ShareMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareInfoTest {

    @Test
    public void shareMediaTakesLowercaseFriendTitleAndCarriesTheCard() {
        CardImageBean card = new CardImageBean();
        ShareInfo info = new ShareInfo();
        info.setTitle("标题");
        // Both friend-title setters get different values, so the assertion shows which field
        // getShareMedia reads.
        info.setFriendtitle("朋友圈标题");
        info.setFriendTitle("另一个");
        info.setLink("https://m.example/t/1");
        info.setImg("https://img.example/only-img.png");
        info.setAac("https://a.example/x.aac");
        info.setShareCardType("1");
        // copy takes every field in order plus the card, so withCard differs from info only by
        // carrying the card.
        ShareInfo withCard = info.copy(info.getLink(), info.getTitle(), info.getContent(), info.getWxMiPath(),
                info.getWxMiUserName(), info.getImgPath(), info.getImg(), info.getFriendtitle(),
                info.getFriendTitle(), info.getAac(), info.getAacUrl(), info.getOfficial(), info.getLive_time(),
                info.getOriginalTitle(), info.getOriginalContent(), info.getShareCardType(), card);

        ShareMedia media = withCard.getShareMedia(0);

        assertEquals("朋友圈标题", media.getFriendTitle());
        assertEquals("https://m.example/t/1", media.getLink());
        // Only imgPath is used as the image, and only aacUrl as the audio.
        assertEquals("", media.getImageUrl());
        assertEquals("", media.getAac());
        assertSame(card, media.getExtraParams().get("CardImageBean"));
        // With the card attached and share card type "1" set, isNewsShareCard reports true.
        assertTrue(withCard.isNewsShareCard());
        // Without a card the extra params are still set, empty.
        assertNotNull(info.getShareMedia(0).getExtraParams());
        assertTrue(info.getShareMedia(0).getExtraParams().isEmpty());
    }
}
