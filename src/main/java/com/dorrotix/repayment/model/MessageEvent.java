package com.dorrotix.repayment.model;

/**
 * EventBus message between the module's screens. message holds an ActivityType name.
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
