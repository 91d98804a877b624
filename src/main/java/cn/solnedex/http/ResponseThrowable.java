/*
 * Checked exception that wraps a cause and carries an integer code.
 */
package cn.solnedex.http;

public class ResponseThrowable extends Exception {

    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
