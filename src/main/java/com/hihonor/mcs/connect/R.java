package com.hihonor.mcs.connect;

/**
 * Resources class, used to generate resources.
 *
 */
public final class R {
    private R() {
    }
}
