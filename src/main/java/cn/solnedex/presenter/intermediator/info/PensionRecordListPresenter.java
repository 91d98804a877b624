/*
 * pensionRecordList takes pageIndex and pageSize as ints, with the remaining parameters in
 * postParams.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 送铸币卡 铸币卡 明细记录
 */
public interface PensionRecordListPresenter extends BasePresenter {
    void pensionRecordList(int pageIndex, int pageSize, Map<String, Object> postParams);
}
