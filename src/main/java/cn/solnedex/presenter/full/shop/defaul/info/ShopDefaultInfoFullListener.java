/*
 * Callback contract for the details call; getData receives the whole BaseResponse wrapper, leaving
 * unwrapping the model to the listener.
 */
package cn.solnedex.presenter.full.shop.defaul.info;

import cn.solnedex.http.BaseResponse;
import cn.solnedex.model.full.ShopDefaultInfoFullModel;
import cn.solnedex.presenter.BaseListener;

public interface ShopDefaultInfoFullListener extends BaseListener {
    void getData(BaseResponse<ShopDefaultInfoFullModel> entity);
}
