/*
 * Fills the five view fields of SpeedVipAdapter.ViewHolder from an inflated row, then clears them
 * again in unbind. The constructor runs when the holder calls ButterKnife.bind, which finds this
 * class by the holder's class name plus "_ViewBinding". unbind may run only once.
 */
package cn.solnedex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.solnedex.R;

public class SpeedVipAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled. unbind sets this to null, which marks the binding as cleared.
   */
  public SpeedVipAdapter.ViewHolder target;

  @UiThread
  public SpeedVipAdapter$ViewHolder_ViewBinding(SpeedVipAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the given type, and the
    // quoted text names the field in that error.
    target.itemSpeedVipTvName = Utils.findRequiredViewAsType(source, R.id.item_speed_vip_tv_name, "field 'itemSpeedVipTvName'", TextView.class);
    target.itemSpeedVipTvValidity = Utils.findRequiredViewAsType(source, R.id.item_speed_vip_tv_validity, "field 'itemSpeedVipTvValidity'", TextView.class);
    target.itemSpeedVipBtn = Utils.findRequiredViewAsType(source, R.id.item_speed_vip_btn, "field 'itemSpeedVipBtn'", Button.class);
    target.itemSpeedVipTvDiscount = Utils.findRequiredViewAsType(source, R.id.item_speed_vip_tv_discount, "field 'itemSpeedVipTvDiscount'", TextView.class);
    target.itemSpeedVipTvMoney = Utils.findRequiredViewAsType(source, R.id.item_speed_vip_tv_money, "field 'itemSpeedVipTvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedVipAdapter.ViewHolder target = this.target;
    // Because target is read and then nulled, a second unbind fails here rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSpeedVipTvName = null;
    target.itemSpeedVipTvValidity = null;
    target.itemSpeedVipBtn = null;
    target.itemSpeedVipTvDiscount = null;
    target.itemSpeedVipTvMoney = null;
  }
}
