/*
 * Presenter contract a view calls to start card binding with a parameter map.
 */
package com.dorrotix.repayment.presenter.quick.bind_card_hlb;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface BindCardHlbPresenter extends BasePresenter {

    void bindCardHlb(Map<String, Object> map);


}
