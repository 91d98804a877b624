/*
 * Presenter contract declaring one call that requests district details using a DistrictDetailsVo.
 */
package cn.solnedex.presenter.receiptor.district.details;

import cn.solnedex.model.receiptor.DistrictDetailsVo;
import cn.solnedex.presenter.BasePresenter;

public interface DistrictDetailsPresenter extends BasePresenter {

    /***
     * 收款员区域详情
     */
    void districtDetails(DistrictDetailsVo districtDetailsVo);
}
