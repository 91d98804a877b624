/*
 * Presenter contract for requesting growth records from a parameter map.
 */
package cn.solnedex.presenter.vip.growthRecord;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface GrowthRecordPresenter extends BasePresenter{
    void growthRecord(Map<String,Object> map);
}
