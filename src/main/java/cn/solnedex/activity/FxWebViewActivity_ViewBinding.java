/*
 * Binds FxWebViewActivity to its layout. The image grid, the share button and the share label go
 * into the activity's fields. Clicks on the share button, the title back view and the fenxiang
 * view all go to one onViewClicked, which switches on the view id. The clicked views are kept so
 * unbind can detach their listeners, and unbind may run only once.
 */
package cn.solnedex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solnedex.R;

public class FxWebViewActivity_ViewBinding implements Unbinder {
  public FxWebViewActivity target;

  public View viewBtnShare;

  public View viewWebTitleBack;

  public View viewTvFenxiang;

  @UiThread
  public FxWebViewActivity_ViewBinding(FxWebViewActivity target) {
    // Uses the decor view as the search root, so it must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FxWebViewActivity_ViewBinding(final FxWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    viewBtnShare = view;
    // The debouncing listener ignores a click that follows another before its reset runs, which
    // guards against double taps opening two share sheets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    // These two views are only click targets and have no activity field.
    view = Utils.findRequiredView(source, R.id.web_title_back, "method 'onViewClicked'");
    viewWebTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fenxiang, "method 'onViewClicked'");
    viewTvFenxiang = view;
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
    FxWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw above instead of touching views that are
    // already released.
    this.target = null;

    target.mRecyclerView = null;
    target.btnShare = null;
    target.tvShare = null;

    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewWebTitleBack.setOnClickListener(null);
    viewWebTitleBack = null;
    viewTvFenxiang.setOnClickListener(null);
    viewTvFenxiang = null;
  }
}
