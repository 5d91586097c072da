package com.example.ajhttp;

import java.io.Serializable;

/**
 * Base of the responses that AJHttpService parses out of a reply's "data" member.
 */
public class BaseResponse implements Serializable {
}
