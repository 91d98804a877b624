/*
 * Binds FxEwmViewActivity to its layout. The pager and the counter title are looked up into the
 * activity's fields, and clicks on the back view go to onViewClicked through a debouncing
 * listener. unbind clears these once, and a second call throws.
 */
package cn.solnedex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solnedex.R;

public class FxEwmViewActivity_ViewBinding implements Unbinder {
  public FxEwmViewActivity target;

  public View viewBack;

  @UiThread
  public FxEwmViewActivity_ViewBinding(FxEwmViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FxEwmViewActivity_ViewBinding(final FxEwmViewActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the quoted field name when a view id is missing or the view has a
    // different type.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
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
    FxEwmViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.title = null;

    // The listener is detached before the view is dropped, so it no longer calls into the released
    // activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
