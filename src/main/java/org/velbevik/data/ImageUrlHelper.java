package org.velbevik.data;

import android.text.TextUtils;

import com.belnoro.android.base.utils.ImageHelper;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.example.ajhttp.retrofit.module.program.bean.Program;

/**
 * Picture addresses the older screens build from an id: a picture of a kind ("program",
 * "avatar") on the older image host, scaled by the host to the size asked for; and the shown
 * size of a gif.
 */
public class ImageUrlHelper {

    private static final String IMAGE_HOST = "http://img-ossimg.imagehost.example";

    public static String buildImageUrl(String kind, long id, int size) {
        return AvatarUrl.avatarUrlBuild(IMAGE_HOST + "/" + kind + "/" + id + ".jpg", size, size, 0, "");
    }

    /**
     * Gives a program that came without an avatar the one built from its id.
     */
    public static void buildProgramAvatarUrl(Program program) {
        if (program != null && TextUtils.isEmpty(program.avatar)) {
            program.avatar = buildImageUrl("program", program.programId, 180);
        }
    }

    public static int[] getGifSize(float width, float height) {
        return ImageHelper.getGifSize((int) width, (int) height);
    }
}
