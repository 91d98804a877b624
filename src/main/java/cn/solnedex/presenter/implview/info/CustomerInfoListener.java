/*
 * View callback that receives a CustomerInfoModel through getData, alongside BaseListener's hooks.
 */
package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.CustomerInfoModel;
import cn.solnedex.presenter.BaseListener;

public interface CustomerInfoListener extends BaseListener {
    void getData(CustomerInfoModel customerInfoModel);
}
