package com.example.ajhttp.retrofit.module.player.bean;

/**
 * The older callers' name for {@link org.velbevik.player.model.bean.PlayerDetailReplyList}, which holds the class.
 */
public class PlayerDetailReplyList extends org.velbevik.player.model.bean.PlayerDetailReplyList {
}
