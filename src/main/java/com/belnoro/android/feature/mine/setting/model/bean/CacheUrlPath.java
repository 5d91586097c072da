/*
 * Gson target for config.ini: a list of link entries, each pairing a page URL (h5) with a
 * subdirectory (app) and a path suffix (hash) inside the extracted bundle.
 */
package com.belnoro.android.feature.mine.setting.model.bean;

import java.io.Serializable;
import java.util.List;

public class CacheUrlPath implements Cloneable,Serializable {

    public List<Info> link;

    public class Info  implements Cloneable,Serializable {

        public String name;
        public String h5;
        public String app;
        public String hash;

        @Override
        public Info clone() {
            // Info is a non-static inner class, so this new Info is bound to the same enclosing
            // CacheUrlPath as the one being cloned.
            Info data = new Info();
            data.name=this.name;
            data.h5=this.h5;
            data.app=this.app;
            data.hash=this.hash;
            return data;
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

    @Override
    public String toString() {
        // link must be non-null here, because its toString is called directly.
        return "CacheUrlPath{" +
                ", link='" + link.toString() + '\'' +
                '}';
    }
}
