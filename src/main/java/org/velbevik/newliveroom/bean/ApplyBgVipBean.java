/*
 * Holds a single public int that reads 0 until assigned.
 */
package org.velbevik.newliveroom.bean;

/**
 * expire_at：过期时间戳（秒）
 */

public class ApplyBgVipBean {
    public int expire_at;
}
