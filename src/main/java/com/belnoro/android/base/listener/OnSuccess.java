/*
 * Serializable callback; onSuccess does nothing unless a subclass overrides it.
 */
package com.belnoro.android.base.listener;

import java.io.Serializable;

/**
 * 数据成功返回
 */
public abstract class OnSuccess implements Serializable {
	
	public void onSuccess(){
		
	}

}
