/*
 * Full-screen pager for a list of share image URLs passed in the launching intent. Each page is a
 * FenXiangEwmFragment for one URL, the pager opens at the passed position, and a counter title
 * shows the current page out of the total. The screen adds itself to BaseActivity's shared list so
 * the global exit prompt also finishes it, and it removes itself on destroy.
 */
package cn.solnedex.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solnedex.R;
import cn.solnedex.fragment.FenXiangEwmFragment;

import java.util.ArrayList;

public class FxEwmViewActivity extends FragmentActivity {

  @BindView(R.id.viewpager) public ViewPager viewpager;
  @BindView(R.id.title) public TextView title;

  public ArrayList<String> imagesUrlList;
  public FxEwmViewActivity fxEwmViewActivity;

  private void init() {
    Bundle extras = getIntent().getExtras();
    // Requires the launching intent to carry extras holding position and imagesUrlList, as
    // FxWebViewActivity's item click supplies.
    int position = extras.getInt("position");
    imagesUrlList = extras.getStringArrayList("imagesUrlList");
    FxEwmPagerAdapter adapter = new FxEwmPagerAdapter(getSupportFragmentManager());
    viewpager.setAdapter(adapter);
    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(final int position, final float positionOffset,
          final int positionOffsetPixels) {
        // The counter is one-based: position 0 of three URLs shows "1/3".
        title.setText((position + 1) + "/" + imagesUrlList.size());
      }

      @Override public void onPageSelected(final int position) {

      }

      @Override public void onPageScrollStateChanged(final int state) {

      }
    });
    // Runs after the adapter is set so the requested index exists; ViewPager clamps an index that
    // lies beyond the list.
    viewpager.setCurrentItem(position);
  }

  /**
   * A state pager adapter keeps only nearby page fragments and creates each one from its URL on
   * demand.
   */
  public class FxEwmPagerAdapter extends FragmentStatePagerAdapter {
    private FxEwmPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public int getCount() {
      return imagesUrlList.size();
    }

    @Override public Fragment getItem(int position) {
      return FenXiangEwmFragment.newInstance(imagesUrlList.get(position));
    }
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fx_ewm_view);
    ButterKnife.bind(this);
    fxEwmViewActivity = this;
    BaseActivity.allActivity.add(fxEwmViewActivity);

    init();
  }

  @Override protected void onDestroy() {
    BaseActivity.allActivity.remove(this);
    super.onDestroy();
  }

  @OnClick(R.id.back) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      overridePendingTransition(R.anim.in_alpha_dt, R.anim.out_alpha_dt);
    }

    // Returns false for every key, including after the back handling above, so the event is
    // reported as not consumed.
    return false;
  }
}
