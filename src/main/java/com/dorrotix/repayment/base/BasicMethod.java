/*
 * Contract pairing a layout resource id with a no-argument view setup hook.
 */
package com.dorrotix.repayment.base;

public interface BasicMethod {
    public int getResourceId();
    public void initView();
}
