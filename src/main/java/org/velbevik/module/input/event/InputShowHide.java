package org.velbevik.module.input.event;

/***
 *输入框的隐藏
 */
public interface InputShowHide {

	/**
	 *软键盘，表情面板，扩展面板的事件回调接口处理
	 */
	public void autoShow();
	
}
