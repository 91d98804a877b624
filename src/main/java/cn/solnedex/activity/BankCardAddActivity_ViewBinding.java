/*
 * Connects BankCardAddActivity's fields to views found under a root view and sends clicks on four
 * views to its onViewClicked. The constructor looks up each required view, casts it to the field's
 * type and stores it on the target. Views that have a click handler are also kept in fields here
 * so that unbind can detach their listeners. unbind clears the target's view fields and those
 * listeners, and it may run only once.
 */
package cn.solnedex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solnedex.R;

public class BankCardAddActivity_ViewBinding implements Unbinder {

 /**
  * Set in the constructor and cleared by unbind; a null value marks the bindings as already
  * released.
  */
 public BankCardAddActivity target;

 public View tv1View;

 public View tv3View;

 public View finishView;

 public View bindButtonView;

 @UiThread
 public BankCardAddActivity_ViewBinding(BankCardAddActivity target) {
  // Binds against the window's decor view, so every id is looked up in the whole activity layout.
  this(target, target.getWindow().getDecorView());
 }

 @UiThread
 public BankCardAddActivity_ViewBinding(final BankCardAddActivity target, View source) {
  this.target = target;

  View view;
  // The find and cast calls fail with an error naming the field when a view is missing or has the
  // wrong type, so a layout change breaks binding at startup instead of leaving a null field.
  target.title = Utils.findRequiredViewAsType(source, 2131232850, "field 'title'", TextView.class);
  view = Utils.findRequiredView(source, R.id.tv1, "field 'tv1' and method 'onViewClicked'");
  target.tv1 = Utils.castView(view, R.id.tv1, "field 'tv1'", TextView.class);
  tv1View = view;
  // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so a rapid
  // double tap reaches onViewClicked once.
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
    target.onViewClicked(v);
   }
  });
  target.et1 = Utils.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
  target.et2 = Utils.findRequiredViewAsType(source, R.id.et2, "field 'et2'", EditText.class);
  target.et3 = Utils.findRequiredViewAsType(source, R.id.et3, "field 'et3'", EditText.class);
  view = Utils.findRequiredView(source, R.id.tv3, "field 'tv3' and method 'onViewClicked'");
  target.tv3 = Utils.castView(view, R.id.tv3, "field 'tv3'", TextView.class);
  tv3View = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
    target.onViewClicked(v);
   }
  });
  target.etExpiration = Utils.findRequiredViewAsType(source, R.id.et_expiration, "field 'etExpiration'", EditText.class);
  target.etCvv2 = Utils.findRequiredViewAsType(source, R.id.et_cvv2, "field 'etCvv2'", EditText.class);
  target.llExpiration = Utils.findRequiredViewAsType(source, R.id.ll_expiration, "field 'llExpiration'", LinearLayout.class);
  target.underLineExpiration = Utils.findRequiredView(source, R.id.under_line_expiration, "field 'underLineExpiration'");
  target.llCvv2 = Utils.findRequiredViewAsType(source, R.id.ll_cvv2, "field 'llCvv2'", LinearLayout.class);
  target.underLineCvv2 = Utils.findRequiredView(source, R.id.under_line_cvv2, "field 'underLineCvv2'");
  // This view sets no field on the target. It is kept only in finishView so that its listener can
  // be cleared.
  view = Utils.findRequiredView(source, 2131230923, "method 'onViewClicked'");
  finishView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
    target.onViewClicked(v);
   }
  });
  view = Utils.findRequiredView(source, R.id.bt_bind, "method 'onViewClicked'");
  bindButtonView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
    target.onViewClicked(v);
   }
  });
 }

 @Override
 @CallSuper
 public void unbind() {
  BankCardAddActivity target = this.target;
  // A second unbind throws here because the first one already set target to null.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  this.target = null;

  target.title = null;
  target.tv1 = null;
  target.et1 = null;
  target.et2 = null;
  target.et3 = null;
  target.tv3 = null;
  target.etExpiration = null;
  target.etCvv2 = null;
  target.llExpiration = null;
  target.underLineExpiration = null;
  target.llCvv2 = null;
  target.underLineCvv2 = null;

  // Removing the listeners drops their references to the old target, whose view fields were
  // cleared above.
  tv1View.setOnClickListener(null);
  tv1View = null;
  tv3View.setOnClickListener(null);
  tv3View = null;
  finishView.setOnClickListener(null);
  finishView = null;
  bindButtonView.setOnClickListener(null);
  bindButtonView = null;
 }
}
