/*
 * Callback contract for the list call; getData receives the full response with its page wrapper,
 * leaving unwrapping to the listener.
 */
package cn.solnedex.presenter.full.shop.list;

import cn.solnedex.http.BasePageResponse;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.model.full.ShopDefaultInfoFullModel;
import cn.solnedex.presenter.BaseListener;

public interface ShopListFullListener extends BaseListener {
    void getData(BaseResponse<BasePageResponse<ShopDefaultInfoFullModel>> entity);
}
