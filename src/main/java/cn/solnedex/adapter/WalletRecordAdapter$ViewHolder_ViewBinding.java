/*
 * Fills the four TextView fields of WalletRecordAdapter.ViewHolder from an inflated row when the
 * holder calls ButterKnife.bind, and nulls them again in unbind.
 */
package cn.solnedex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.solnedex.R;

public class WalletRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WalletRecordAdapter.ViewHolder target;

  @UiThread
  public WalletRecordAdapter$ViewHolder_ViewBinding(WalletRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if source lacks the id or the view is not a TextView, and the quoted field name goes
    // into that error message.
    target.itemRvWalletRecordTv1 = Utils.findRequiredViewAsType(source, R.id.item_rv_wallet_record_tv1, "field 'itemRvWalletRecordTv1'", TextView.class);
    target.itemRvWalletRecordTv2 = Utils.findRequiredViewAsType(source, R.id.item_rv_wallet_record_tv2, "field 'itemRvWalletRecordTv2'", TextView.class);
    target.itemRvWalletRecordTv3 = Utils.findRequiredViewAsType(source, R.id.item_rv_wallet_record_tv3, "field 'itemRvWalletRecordTv3'", TextView.class);
    target.itemRvWalletRecordTv4 = Utils.findRequiredViewAsType(source, R.id.item_rv_wallet_record_tv4, "field 'itemRvWalletRecordTv4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is taken and nulled first, so a second unbind fails with IllegalStateException
    // instead of clearing the fields twice.
    WalletRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRvWalletRecordTv1 = null;
    target.itemRvWalletRecordTv2 = null;
    target.itemRvWalletRecordTv3 = null;
    target.itemRvWalletRecordTv4 = null;
  }
}
