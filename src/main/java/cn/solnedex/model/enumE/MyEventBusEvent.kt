package cn.solnedex.model.enumE

/**
 * EventBus message: message is an ActivityType name, value what comes with it (e.g. the WeChat
 * code for WECHAT_CODE_SUCC).
 */
class MyEventBusEvent(var message: String) {
    var value: String = ""
}
