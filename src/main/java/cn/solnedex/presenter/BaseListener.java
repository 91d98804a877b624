/*
 * Request lifecycle callbacks: start, finish, and an error message to show.
 */
package cn.solnedex.presenter;

public interface BaseListener {
    void onRequestStart();

    void onRequestFinish();

    void showError(String msg);
}
