/*
 * Shows the bean or points goods categories. It reads goodsKind from the intent, titles the page
 * from that kind and hands the same kind to a DoudouClassifyFragment through its arguments.
 */
package cn.solnedex.activity.welfare

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.fragment.welfare.DoudouClassifyFragment
import cn.solnedex.model.enumE.GoodsKind

// 豆豆/积分商品分类界面
class GoodsDouDouTypeActivity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_goods_doudou_type
    }

    override fun initView() {
        // If the extra is missing, the page falls back to PENSION. Only PENSION gives "豆豆分类"; any
        // other string, e.g. "INTEGRAL", gives "积分分类".
        val goodsKind = intent.getStringExtra("goodsKind") ?: GoodsKind.PENSION.name
        findViewById<TextView>(R.id.title_top_tv_name).text = if (goodsKind == GoodsKind.PENSION.name) "豆豆分类" else "积分分类"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        // The fragment gets the kind only through this Bundle, so it sees the same value, default
        // included.
        val args = Bundle()
        args.putString("goodsKind", goodsKind)
        val fragment = DoudouClassifyFragment()
        fragment.arguments = args
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_activity_city_picker_container, fragment).commit()
    }

}
