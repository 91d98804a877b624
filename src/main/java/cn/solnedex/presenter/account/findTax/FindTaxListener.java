/*
 * Adds the callback that receives the FindTaxModel returned by a successful tax lookup.
 */
package cn.solnedex.presenter.account.findTax;

import cn.solnedex.model.account.FindTaxModel;
import cn.solnedex.presenter.BaseListener;

/**
 * 寻找税金
 */
public interface FindTaxListener extends BaseListener{
    void getData(FindTaxModel findTaxModel);
}
