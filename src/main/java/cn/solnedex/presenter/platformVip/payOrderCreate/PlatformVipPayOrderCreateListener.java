/*
 * Callback contract for the VIP pay order request, adding getData to the BaseListener callbacks.
 */
package cn.solnedex.presenter.platformVip.payOrderCreate;

import cn.solnedex.model.platformVip.PlatformVipPayOrderCreateModel;
import cn.solnedex.presenter.BaseListener;

public interface PlatformVipPayOrderCreateListener extends BaseListener {
    /***
     * 数据返回
     * @param model
     */
    void getData(PlatformVipPayOrderCreateModel model);
}
