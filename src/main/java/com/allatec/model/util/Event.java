/*
 * What a manager posts on EventBus when a reply has come: a status code from Constants (1001 and
 * up for success, -1 and -2 for failures) and the message or raw "info" text that goes with it.
 */
package com.allatec.model.util;

public class Event {
    private int status;
    private String message;

    public Event(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
