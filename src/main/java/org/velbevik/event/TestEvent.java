/*
 * Simple event object carrying one mutable message string, which the constructor gives a fixed
 * default value.
 */
package org.velbevik.event;

public class TestEvent {
    public String getMessage() {
        return message;
    }

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public TestEvent(){
        message = "@@@";
    }
}
