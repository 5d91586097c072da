/*
 * Captures Map<String, String> as a runtime generic type for Gson, keeping the CDVBelnoroExtends
 * passed in.
 */
package org.velbevik.h5.plugins;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {

    final CDVBelnoroExtends outer;

    StringMapTypeToken(CDVBelnoroExtends outer) {
        this.outer = outer;
    }
}
