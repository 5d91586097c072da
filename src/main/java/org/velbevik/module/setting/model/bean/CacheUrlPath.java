/*
 * Holds a list of named link entries, each with an h5 value, an app value and a hash. Entries can
 * be cloned field by field and turned into strings.
 */
package org.velbevik.module.setting.model.bean;

import java.io.Serializable;
import java.util.List;

public class CacheUrlPath implements Cloneable, Serializable {
    public List<Info> link;

    @Override
    public String toString() {
        // Expects link to be set, since its toString is called directly.
        return "CacheUrlPath{" +
                ", link='" + link.toString() + '\'' +
                '}';
    }

    /**
     * Info is a non-static inner class, so each Info belongs to an enclosing CacheUrlPath. Its
     * clone creates the copy inside that same instance.
     */
    public class Info implements Cloneable, Serializable {
        public String name;
        public String h5;
        public String app;
        public String hash;

        @Override
        public Info clone() {
            Info other = new Info();
            other.name = name;
            other.h5 = h5;
            other.app = app;
            other.hash = hash;
            return other;
        }

        @Override
        public String toString() {
            return "Info{" +
                    ", name='" + name + '\'' +
                    ", h5='" + h5 + '\'' +
                    ", app='" + app + '\'' +
                    ", hash='" + hash + '\'' +
                    '}';
        }
    }

}
