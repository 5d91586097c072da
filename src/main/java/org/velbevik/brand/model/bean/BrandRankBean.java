/*
 * Serializable holder for a rank link, a score and a score difference, all kept as text. Each
 * getter turns null into an empty string, so display code never has to check for null.
 */
package org.velbevik.brand.model.bean;

import java.io.Serializable;

public class BrandRankBean implements Serializable {

    private String url;
    private String score_diff;
    private String score;

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScore_diff() {
        return score_diff == null ? "" : score_diff;
    }

    public void setScore_diff(String score_diff) {
        this.score_diff = score_diff;
    }

    public String getScore() {
        return score == null ? "" : score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
