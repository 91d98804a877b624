package cn.solnedex.model;

/**
 * EventBus message between the app's screens. message is the id of a string resource that names
 * the event (e.g. R.string.login_suss).
 */
public class MessageEvent {
    private int message;

    public MessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
