/*
 * Holds one static list of quick replies, shared and changeable across the whole process.
 */
package org.velbevik.module.input.presenter;

import com.example.ajhttp.retrofit.module.user.bean.QuickReply;

import java.util.ArrayList;

public class QuickReplyManager {

    public static ArrayList<QuickReply> quickReplies = new ArrayList<>();
}
