/*
 * View callback for IntegralDetailsImple that receives the IntegralDetailsModel, plus
 * BaseListener's loading and error hooks.
 */
package cn.solnedex.presenter.integral.details;

import cn.solnedex.model.account.integral.IntegralDetailsModel;
import cn.solnedex.presenter.BaseListener;

public interface IntegralDetailsListener extends BaseListener {
    void getData(IntegralDetailsModel model);
}
