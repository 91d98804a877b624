/*
 * Contract for requesting order records, taking params and bodyParams as two separate maps.
 */
package com.dorrotix.repayment.presenter.quick.record;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface OrderRecordPresenter extends BasePresenter{
   void orderRecord(Map<String,Object> params,Map<String,Object> bodyParams);
}
