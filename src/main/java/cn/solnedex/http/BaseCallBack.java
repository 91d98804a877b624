package cn.solnedex.http;

/**
 * Callback of the app's OkHttpManager; the same contract as the module's BaseCallBack (T is read
 * from the subclass, a String or untyped callback gets the raw body).
 */
public abstract class BaseCallBack<T> extends com.dorrotix.repayment.http.BaseCallBack<T> {
}
