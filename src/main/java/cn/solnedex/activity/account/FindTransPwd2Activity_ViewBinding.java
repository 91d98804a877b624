/*
 * Binds the views of FindTransPwd2Activity to its fields and sends clicks on the back image and on
 * the submit button to target.onViewClicked. unbind undoes all of this and works only once.
 */
package cn.solnedex.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solnedex.R;

public class FindTransPwd2Activity_ViewBinding implements Unbinder {
  public FindTransPwd2Activity target;

  public View view2131230923;

  public View view2131231434;

  @UiThread
  public FindTransPwd2Activity_ViewBinding(FindTransPwd2Activity target) {
    // The window's decor view is the root, so each id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindTransPwd2Activity_ViewBinding(final FindTransPwd2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if R.id.back is not under source; the text names the field and the
    // method for that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131230923 = view;
    // ButterKnife's debouncing listener ignores a second click that comes before it re-enables
    // itself on the next main-loop pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.find_trans_pwd2_btn_submit, "field 'findTransPwd2BtnSubmit' and method 'onViewClicked'");
    target.findTransPwd2BtnSubmit = Utils.castView(view, R.id.find_trans_pwd2_btn_submit, "field 'findTransPwd2BtnSubmit'", Button.class);
    view2131231434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindTransPwd2Activity target = this.target;
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.findTransPwd2BtnSubmit = null;

    view2131230923.setOnClickListener(null);
    view2131230923 = null;
    view2131231434.setOnClickListener(null);
    view2131231434 = null;
  }
}
