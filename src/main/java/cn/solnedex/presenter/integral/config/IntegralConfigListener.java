/*
 * View callback for IntegralConfigImple that receives the IntegralConfigModel, plus BaseListener's
 * loading and error hooks.
 */
package cn.solnedex.presenter.integral.config;

import cn.solnedex.model.account.integral.IntegralConfigModel;
import cn.solnedex.presenter.BaseListener;

public interface IntegralConfigListener extends BaseListener {
    void getData(IntegralConfigModel model);
}
