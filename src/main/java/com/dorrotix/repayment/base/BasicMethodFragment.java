/*
 * Fragment variant: initView receives the inflated root; BaseFragment implements it.
 */
package com.dorrotix.repayment.base;

import android.view.View;

public interface BasicMethodFragment {
    public int getResourceId();
    public void initView(View view);
}
