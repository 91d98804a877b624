/*
 * Binds a BankCardManagerActivity to its layout. The constructor looks up the title text and the
 * add-card image by id and stores them in the activity's fields. Clicks on the add-card image and
 * on the back view go to the activity's onViewClicked through debouncing listeners. unbind
 * reverses this and may run only once per binding.
 */
package cn.solnedex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solnedex.R;

public class BankCardManagerActivity_ViewBinding implements Unbinder {
  public BankCardManagerActivity target;

  public View viewImgAddCard;

  public View viewBack;

  @UiThread
  public BankCardManagerActivity_ViewBinding(BankCardManagerActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardManagerActivity_ViewBinding(final BankCardManagerActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_add_card, "field 'imgAddCard' and method 'onViewClicked'");
    target.imgAddCard = Utils.castView(view, R.id.img_add_card, "field 'imgAddCard'", ImageView.class);
    // Clickable views are kept here so unbind can detach their listeners; the back view has no
    // activity field and is reachable only through viewBack.
    viewImgAddCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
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
    BankCardManagerActivity target = this.target;
    // Because target is nulled right after this check, a second unbind fails here instead of
    // touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgAddCard = null;

    viewImgAddCard.setOnClickListener(null);
    viewImgAddCard = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
