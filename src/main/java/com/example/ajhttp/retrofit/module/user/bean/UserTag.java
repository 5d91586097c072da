/*
 * Holds one user tag string, as listed by getUserTags. toString prints it in the form
 * UserTag{u_tag='...'}.
 */
package com.example.ajhttp.retrofit.module.user.bean;

import java.io.Serializable;

public class UserTag implements Serializable {

    private static final long serialVersionUID = 3974522969344990997L;

    public String u_tag;

    @Override
    public String toString() {
        return "UserTag{" +
                "u_tag='" + u_tag + '\'' +
                '}';
    }
}
