package cn.solnedex.presenter.order.refundList;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Query fields and the request body travel as two separate maps.
 */
public interface RefundListPresenter extends BasePresenter {
    void refundList(Map<String, Object> refundListMap, Map<String, Object> bodyMap);
}
