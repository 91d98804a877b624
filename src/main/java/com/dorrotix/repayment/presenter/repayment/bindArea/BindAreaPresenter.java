package com.dorrotix.repayment.presenter.repayment.bindArea;

import com.dorrotix.repayment.presenter.BasePresenter;

/**
 * Binds an area to a phone, with area name first here.
 */
public interface BindAreaPresenter extends BasePresenter {

    void bindArea(String areaName, String phone);
}
