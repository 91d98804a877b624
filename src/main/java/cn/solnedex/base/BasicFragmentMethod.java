/*
 * Fragment contract: a layout id plus setup that receives the inflated view.
 */
package cn.solnedex.base;

import android.view.View;

public interface BasicFragmentMethod extends BasicMethod{
  void initView(View view);
}
