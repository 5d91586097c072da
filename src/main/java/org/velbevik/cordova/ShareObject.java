/*
 * Holds four share fields: url, subject, image URL and content. Each starts as an empty string
 * rather than null. The setters store whatever they are given, null included, and toString prints
 * all four values in quotes.
 */
package org.velbevik.cordova;

public class ShareObject {
    private String url = "";
    private String subject = "";
    private String imgUrl = "";
    private String content = "";

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSubject() {
        return subject;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ShareObject{" +
                "url='" + url + '\'' +
                ", subject='" + subject + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
