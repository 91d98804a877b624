/*
 * Defines a callback contract for shop types; implementers inherit BaseListener and are passed a
 * ShopTypeModel via getData.
 */
package cn.solnedex.presenter.setUpShop.shopType

import cn.solnedex.model.setUpShop.ShopTypeModel
import cn.solnedex.presenter.BaseListener

interface ShopTypeListener : BaseListener {
    /**
     * 得到数据
     *
     * @param shopTypeModel 商店类型模型
     */
    fun getData(shopTypeModel: ShopTypeModel)
}
