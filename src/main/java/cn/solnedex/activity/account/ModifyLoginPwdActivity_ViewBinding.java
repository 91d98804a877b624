/*
 * Attaches ModifyLoginPwdActivity's back image, title and submit button to its fields and routes
 * both clicks to target.onViewClicked. unbind releases the fields and listeners and can run only
 * once.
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

public class ModifyLoginPwdActivity_ViewBinding implements Unbinder {
  public ModifyLoginPwdActivity target;

  public View view2131230923;

  public View view2131232184;

  @UiThread
  public ModifyLoginPwdActivity_ViewBinding(ModifyLoginPwdActivity target) {
    // Binding from the decor view lets every id in the activity's content be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyLoginPwdActivity_ViewBinding(final ModifyLoginPwdActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if R.id.back is absent; the text names the field and method in that
    // message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131230923 = view;
    // The debouncing listener skips a click that arrives before it re-enables on the next
    // main-loop pass, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_login_pwd_btn_submit, "field 'modifyLoginPwdBtnSubmit' and method 'onViewClicked'");
    target.modifyLoginPwdBtnSubmit = Utils.castView(view, R.id.modify_login_pwd_btn_submit, "field 'modifyLoginPwdBtnSubmit'", Button.class);
    view2131232184 = view;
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
    ModifyLoginPwdActivity target = this.target;
    // The field is nulled before the views are released, so any later unbind throws instead of
    // touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.modifyLoginPwdBtnSubmit = null;

    view2131230923.setOnClickListener(null);
    view2131230923 = null;
    view2131232184.setOnClickListener(null);
    view2131232184 = null;
  }
}
