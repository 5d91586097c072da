package org.velbevik.module.radiolive.model;

/**
 * 直播间列表model
 */
public class RadioLiveModel {
}
