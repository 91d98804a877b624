package cn.solnedex.http;

/**
 * The app's log calls, handed to the module's LogTools (on only when the app is debuggable).
 */
public class LogTools {

    public static void i(String tag, String msg) {
        com.dorrotix.repayment.http.LogTools.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        com.dorrotix.repayment.http.LogTools.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.dorrotix.repayment.http.LogTools.e(tag, msg);
    }
}
