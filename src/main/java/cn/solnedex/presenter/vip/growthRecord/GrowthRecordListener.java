/*
 * Callback contract for growth records: getData receives the model, and the other callbacks come
 * from BaseListener.
 */
package cn.solnedex.presenter.vip.growthRecord;

import cn.solnedex.model.vip.GrowthRecordModel;
import cn.solnedex.presenter.BaseListener;

public interface GrowthRecordListener extends BaseListener{
    void getData(GrowthRecordModel growthRecordModel);                              //获取数据
}
