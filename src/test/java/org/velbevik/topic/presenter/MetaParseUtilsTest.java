/*
 * Checks how MetaParseUtils reads a topic meta map built by Gson from a JSON literal: the
 * permission object becomes an AdminAuthority, and the favourite flag is true only for a JSON
 * number.
 */
package org.velbevik.topic.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnoro.android.base.bean.AdminAuthority;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.junit.Test;

/**
 * The meta map of a topic response, as Gson gives it untyped: permission and favourite state.
 */
public class MetaParseUtilsTest {

    private static HashMap<String, Object> meta(String json) {
        // The anonymous TypeToken subclass keeps the generic map type for Gson, so nested objects
        // come back as maps and numbers as Double.
        return new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }

    @Test
    public void permissionMapBecomesATypedAuthority() {
        AdminAuthority authority = MetaParseUtils.parseAdminAuthority(
                meta("{\"permission\":{\"role\":\"1\",\"delTopic\":\"1\",\"banUser\":\"0\"}}"));
        assertEquals("1", authority.getRole());
        assertEquals("1", authority.getDelTopic());
        assertEquals("0", authority.getBanUser());
    }

    @Test
    public void noPermissionKeyGivesNoAuthority() {
        // Both a map without permission and a null map give null, so callers must check for it.
        assertNull(MetaParseUtils.parseAdminAuthority(meta("{\"isFavorited\":1}")));
        assertNull(MetaParseUtils.parseAdminAuthority(null));
    }

    @Test
    public void favouriteIsTheJsonNumberOne() {
        assertTrue(MetaParseUtils.parseIsFavorited(meta("{\"isFavorited\":1}")));
        assertFalse(MetaParseUtils.parseIsFavorited(meta("{\"isFavorited\":0}")));
        // Gson keeps "1" as a String, not a number, so it reads as not favourited, the same as the
        // missing key below.
        assertFalse(MetaParseUtils.parseIsFavorited(meta("{\"isFavorited\":\"1\"}")));
        assertFalse(MetaParseUtils.parseIsFavorited(meta("{}")));
    }
}
