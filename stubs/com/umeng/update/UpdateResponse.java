/*
 * Stand-in for the Umeng update SDK's UpdateResponse, written from the app's callers: the answer
 * of an update check (never an update here).
 */
package com.umeng.update;

public class UpdateResponse {
}
