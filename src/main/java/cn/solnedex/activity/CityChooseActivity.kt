/*
 * Shows a city picker by adding a CityPickerFragment to the layout's container when the view is
 * set up.
 */
package cn.solnedex.activity

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import com.zaaach.citypicker.CityPickerFragment

class CityChooseActivity : BaseActivity() {

    public override fun initView() {
        supportFragmentManager.beginTransaction().add(R.id.fl_activity_city_picker_container, CityPickerFragment()).commit()
    }

    override fun getResourceId() = R.layout.activity_city_choose
}
