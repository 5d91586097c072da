package com.example.ajhttp.retrofit.module.reply.bean;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.Comment}, which holds the class.
 */
public class Comment extends com.belnoro.android.base.bean.Comment {

	public Comment(int replyType) {
		super(replyType);
	}
}
