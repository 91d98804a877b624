/*
 * Callback contract for the district details request, adding getData to the BaseListener
 * callbacks.
 */
package cn.solnedex.presenter.receiptor.district.details;

import cn.solnedex.model.receiptor.DistrictDetailsModel;
import cn.solnedex.presenter.BaseListener;

public interface DistrictDetailsListener extends BaseListener {
    /***
     * 数据返回
     * @param model
     */
    void getData(DistrictDetailsModel model);
}
