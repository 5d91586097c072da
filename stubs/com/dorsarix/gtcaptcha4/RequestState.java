/*
 * Stand-in for the captcha SDK's RequestState, written from the app's callers: a verification is
 * under way (INIT), has failed (FAIL) or has passed (SUCCESS).
 */
package com.dorsarix.gtcaptcha4;

public enum RequestState {
    INIT,
    FAIL,
    SUCCESS
}
