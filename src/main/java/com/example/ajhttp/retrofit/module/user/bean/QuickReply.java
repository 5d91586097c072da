/*
 * Holds one quick-reply text, as returned in the list from getQuickReply.
 */
package com.example.ajhttp.retrofit.module.user.bean;

import java.io.Serializable;

public class QuickReply implements Serializable {
    public String reply_content;
}
