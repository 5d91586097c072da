/*
 * Subclassing TypeToken captures the Plugin type argument at runtime, and the instance keeps the
 * CDVBelnoroExtends passed in.
 */
package org.velbevik.h5.plugins;

import com.belnoro.android.base.bean.Plugin;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for {@link Plugin}.
 */
class PluginTypeToken extends TypeToken<Plugin> {

    final CDVBelnoroExtends outer;

    PluginTypeToken(CDVBelnoroExtends outer) {
        this.outer = outer;
    }
}
