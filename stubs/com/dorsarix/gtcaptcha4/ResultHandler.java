/*
 * Stand-in for the captcha SDK's ResultHandler, written from the app's callers: the link of the
 * handler chain that the tree's ChainedResultHandler implements.
 */
package com.dorsarix.gtcaptcha4;

public interface ResultHandler {
    void handle(CaptchaRequest request);

    /** Negative: skip this handler and pass the request down the chain. */
    int handleLevel();

    void process(CaptchaRequest request);
}
