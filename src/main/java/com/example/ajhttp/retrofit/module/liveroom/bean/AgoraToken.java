package com.example.ajhttp.retrofit.module.liveroom.bean;

import java.io.Serializable;

/**
 * Answer of agoraAuth: the token to join the Agora channel with.
 */
public class AgoraToken implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
