/*
 * Defines a callback contract for adding goods to the shop car; implementers inherit BaseListener
 * and get an AddGoodsToShopCarModel through getData.
 */
package cn.solnedex.presenter.shopCar.add

import cn.solnedex.model.shopcar.AddGoodsToShopCarModel
import cn.solnedex.presenter.BaseListener

interface AddGoodsToShopCarListener : BaseListener {
    /**
     * 得到数据
     *
     * @param addGoodsToShopCarModel 添加商品到购物车模型
     */
    fun getData(addGoodsToShopCarModel: AddGoodsToShopCarModel)
}
