/*
 * Declares the batch delete call, which takes a token and a list of integers.
 */
package cn.solnedex.presenter.shopCar.delBatch;

import cn.solnedex.presenter.BasePresenter;

import java.util.List;

public interface ShopCarDelBatchPresenter extends BasePresenter {
    void shopCarDelBatch(String token,List<Integer> params);
}
