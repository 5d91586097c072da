package org.velbevik.dialogs.liveroom;

/**
 * 这个是用来关闭插件拉取界面的
 */
public class PlugsEvent {
}
