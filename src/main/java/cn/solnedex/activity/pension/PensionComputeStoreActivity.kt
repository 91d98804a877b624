/*
 * Pension compute screen that inflates its layout and sets nothing else up.
 */
package cn.solnedex.activity.pension

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

class PensionComputeStoreActivity : BaseActivity() {
    override fun getResourceId() = R.layout.activity_pension_compute

    override fun initView() {
    }
}
