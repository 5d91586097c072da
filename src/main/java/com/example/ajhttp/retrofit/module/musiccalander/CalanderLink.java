/*
 * Plain holder for three strings. Each has its own getter and setter, and the field names keep
 * their underscores. Nothing here validates a value or gives it a default, so every getter returns
 * null until its setter or a deserializer fills that field.
 */
package com.example.ajhttp.retrofit.module.musiccalander;

public class CalanderLink {
    private String post_topic_bgimg;
    private String create_audio_calendar_link;
    private String query_audio_calendar_link;

    public String getPost_topic_bgimg() {
        return post_topic_bgimg;
    }

    public void setPost_topic_bgimg(String post_topic_bgimg) {
        this.post_topic_bgimg = post_topic_bgimg;
    }

    public String getCreate_audio_calendar_link() {
        return create_audio_calendar_link;
    }

    public void setCreate_audio_calendar_link(String create_audio_calendar_link) {
        this.create_audio_calendar_link = create_audio_calendar_link;
    }

    public String getQuery_audio_calendar_link() {
        return query_audio_calendar_link;
    }

    public void setQuery_audio_calendar_link(String query_audio_calendar_link) {
        this.query_audio_calendar_link = query_audio_calendar_link;
    }
}
