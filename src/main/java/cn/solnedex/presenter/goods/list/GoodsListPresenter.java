/*
 * Contract for requesting one page of goods along with extra request parameters.
 */
package cn.solnedex.presenter.goods.list;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface GoodsListPresenter extends BasePresenter {
    void goodsList(int pageNo, int pageSize, Map<String, Object> params);
}
