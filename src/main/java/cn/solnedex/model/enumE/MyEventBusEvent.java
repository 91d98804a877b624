package cn.solnedex.model.enumE;

/**
 * EventBus message: message is an ActivityType name, value what comes with it (e.g. the WeChat
 * code for WECHAT_CODE_SUCC).
 */
public class MyEventBusEvent {

    private String message;
    private String value = "";

    public MyEventBusEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
