/*
 * Stand-in for the Umeng share SDK's SocializeEntity, written from the app's callers, which only
 * receive it in SnsPostListener.onComplete (never called here: the stand-in shares nothing).
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
