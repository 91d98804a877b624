/*
 * Receives the area code result; its start, finish and error callbacks are inherited from
 * BaseListener.
 */
package com.dorrotix.repayment.presenter.repayment.areaCode;

import com.dorrotix.repayment.model.repayment.CityCodeInfoModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface AreaCodeListener extends BaseListener {

    void getData(CityCodeInfoModel cityCodeInfoModel);
}
