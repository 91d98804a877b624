package com.dorrotix.repayment.presenter.repayment.bindArea;

import com.dorrotix.repayment.presenter.BasePresenter;

/**
 * Binds an area to a member, with the area code first here.
 */
public interface BindAreaPresenter extends BasePresenter {

    void bindArea(String areaCode, String memberId);
}
