/*
 * The constructor fills the holder's text field from the item view, and fails if that view is
 * missing or of another type. unbind drops both that field and the stored holder, so a second
 * unbind throws IllegalStateException.
 */
package cn.solnedex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.solnedex.R;

/**
 * ButterKnife binding that sets ShareRecyclerAdapter.ViewHolder's itemRvTv from the item view.
 */
public class ShareRecyclerAdapter_ViewBinding implements Unbinder {
  public ShareRecyclerAdapter.ViewHolder target;

  @UiThread
  public ShareRecyclerAdapter_ViewBinding(ShareRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // The description string names the field in the error thrown when R.id.item_rv_tv is absent or
    // not a TextView.
    target.itemRvTv = Utils.findRequiredViewAsType(source, R.id.item_rv_tv, "field 'itemRvTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the field, so the null check above catches any repeated
    // unbind.
    this.target = null;

    target.itemRvTv = null;
  }
}
