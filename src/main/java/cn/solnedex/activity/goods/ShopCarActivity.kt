/*
 * A thin host screen whose layout comes from getResourceId: its back icon finishes it, and all its
 * content is a ShopCarFragment added to the framelayout container.
 */
package cn.solnedex.activity.goods

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.fragment.ShopCarFragment

import kotlinx.android.synthetic.main.activity_shop_car.*

class ShopCarActivity : BaseActivity() {

    override fun getResourceId(): Int {
        return R.layout.activity_shop_car
    }

    override fun initView() {
        shop_car_iv_back.setOnClickListener { finish() }
        supportFragmentManager
            .beginTransaction()
            .add(R.id.framelayout, ShopCarFragment())
            .commit()
    }


}
