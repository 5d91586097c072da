/*
 * Serializable wrapper for a search-bar banner made of an image and a schema string; every getter
 * replaces a missing value with an empty object or empty string.
 */
package org.velbevik.radiostation.newRadio.bean;

import java.io.Serializable;

public class HomePageSearchBarBean implements Serializable {
    private SearchBarBean search_bar_banner;

    public SearchBarBean getSearch_bar_banner() {
        // The fallback banner is never stored, so changes made to it do not reach this bean.
        return search_bar_banner == null ? new SearchBarBean() : search_bar_banner;
    }

    public void setSearch_bar_banner(SearchBarBean search_bar_banner) {
        this.search_bar_banner = search_bar_banner;
    }

    public class SearchBarBean implements Serializable {

        private String img;
        private String schema;

        public String getSchema() {
            return schema == null ? "" : schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public String getImg() {
            return img == null ? "" : img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

}
