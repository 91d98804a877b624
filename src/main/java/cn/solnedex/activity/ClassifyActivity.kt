/*
 * Hosts a ClassifyFragment, reusing the city-choose layout and its container to hold the fragment.
 */
package cn.solnedex.activity

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.fragment.ClassifyFragment

class ClassifyActivity : BaseActivity() {
    override fun getResourceId()= R.layout.activity_city_choose

    override fun initView() {
        supportFragmentManager.beginTransaction().add(R.id.fl_activity_city_picker_container,ClassifyFragment()).commit()
    }

}
