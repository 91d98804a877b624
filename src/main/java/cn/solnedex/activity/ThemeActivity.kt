/*
 * Lets the user pick one of seven colour themes, each shown as an icon with its own check mark. On
 * opening, init wires the back icon and the seven icons to onClick, then marks the theme already
 * saved through SPHelper. A tap on a colour goes through setTheme, which moves the single visible
 * check mark and saves that colour's key at once. Leaving by the back icon or the back key returns
 * RESULT_FIRST_USER to the caller, with the extra "activity" set to "theme".
 */
package cn.solnedex.activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife

import cn.solnedex.R
import cn.solnedex.db.SPHelper

/**
 * @说明: 应用主题切换
 */
class ThemeActivity : BaseActivity(), View.OnClickListener {

  /**
   * Result code returned to the caller.
   */
  private val resultCode = Activity.RESULT_FIRST_USER

  /**
   * The layout must be set before ButterKnife.bind and init, since init's findViewById calls on a
   * missing view would return null and fail on the non-null locals.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_theme)
    ButterKnife.bind(this)
    init()
  }

  private fun init() {
    val textView = findViewById<TextView>(R.id.title_include)
    textView.text = "主题设置"
    val backView = findViewById<ImageView>(R.id.back_include)
    backView.setOnClickListener(this)

    val blueView = findViewById<ImageView>(R.id.iv_blue)
    val greenView = findViewById<ImageView>(R.id.iv_green)
    val redView = findViewById<ImageView>(R.id.iv_red)
    val yellowView = findViewById<ImageView>(R.id.iv_yellow)
    val schungiteView = findViewById<ImageView>(R.id.iv_schungite)
    val claretView = findViewById<ImageView>(R.id.iv_claret)
    val orangeView = findViewById<ImageView>(R.id.iv_orange)

    blueView.setOnClickListener(this)
    greenView.setOnClickListener(this)
    redView.setOnClickListener(this)
    yellowView.setOnClickListener(this)
    schungiteView.setOnClickListener(this)
    claretView.setOnClickListener(this)
    orangeView.setOnClickListener(this)

    // All seven check marks are hidden first, so at most one shows whatever the layout's default
    // visibility is.
    clearState()
    // The saved theme is compared with six constants in turn; any other value, ORANGE included,
    // falls through to showing the orange check mark.
    val theme = SPHelper.getTheme(this)
    if (theme.equals(SPHelper.GREEN)) {
      findViewById<ImageView>(R.id.iv_green_gou).visibility = View.VISIBLE
    } else if (theme.equals(SPHelper.YELLOW)) {
      findViewById<ImageView>(R.id.iv_yellow_gou).visibility = View.VISIBLE
    } else if (theme.equals(SPHelper.RED)) {
      findViewById<ImageView>(R.id.iv_red_gou).visibility = View.VISIBLE
    } else if (theme.equals(SPHelper.SCHUNGITE)) {
      findViewById<ImageView>(R.id.iv_schungite_gou).visibility = View.VISIBLE
    } else if (theme.equals(SPHelper.CLARET)) {
      findViewById<ImageView>(R.id.iv_claret_gou).visibility = View.VISIBLE
    } else if (theme.equals(SPHelper.BLUE)) {
      findViewById<ImageView>(R.id.iv_blue_gou).visibility = View.VISIBLE
    } else {
      //初始情况下
      findViewById<ImageView>(R.id.iv_orange_gou).visibility = View.VISIBLE
    }

  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.iv_orange -> {
        val orangeView = findViewById<ImageView>(R.id.iv_orange_gou)
        setTheme(orangeView, SPHelper.ORANGE)
      }
      R.id.iv_blue -> {
        val blueView = findViewById<ImageView>(R.id.iv_blue_gou)
        setTheme(blueView, SPHelper.BLUE)
      }
      R.id.iv_green -> {
        val greenView = findViewById<ImageView>(R.id.iv_green_gou)
        setTheme(greenView, SPHelper.GREEN)
      }
      R.id.iv_red -> {
        val redView = findViewById<ImageView>(R.id.iv_red_gou)
        setTheme(redView, SPHelper.RED)
      }
      R.id.iv_yellow -> {
        val yellowView = findViewById<ImageView>(R.id.iv_yellow_gou)
        setTheme(yellowView, SPHelper.YELLOW)
      }
      R.id.iv_schungite -> {
        val schungiteView = findViewById<ImageView>(R.id.iv_schungite_gou)
        setTheme(schungiteView, SPHelper.SCHUNGITE)
      }
      R.id.iv_claret -> {
        val claretView = findViewById<ImageView>(R.id.iv_claret_gou)
        setTheme(claretView, SPHelper.CLARET)
      }
      R.id.back_include -> {
        // intent is the Intent that started this screen; the extra is added to it and it goes back
        // as the result, so the caller receives RESULT_FIRST_USER with "activity" = "theme".
        val intent = intent
        intent.putExtra("activity", "theme")
        setResult(resultCode, intent)
        finish()
      }
    }
  }

  /**
   * Each tap saves the colour key right away, so the choice is already stored before the screen is
   * left, whichever way that happens.
   */
  private fun setTheme(view: View, color: String) {
    clearState()
    view.visibility = View.VISIBLE
    SPHelper.setTheme(this, color)
  }

  /**
   * 清除选中框
   */
  private fun clearState() {
    findViewById<ImageView>(R.id.iv_blue_gou).visibility = View.GONE
    findViewById<ImageView>(R.id.iv_green_gou).visibility = View.GONE
    findViewById<ImageView>(R.id.iv_red_gou).visibility = View.GONE
    findViewById<ImageView>(R.id.iv_yellow_gou).visibility = View.GONE
    findViewById<ImageView>(R.id.iv_schungite_gou).visibility = View.GONE
    findViewById<ImageView>(R.id.iv_claret_gou).visibility = View.GONE
    findViewById<ImageView>(R.id.iv_orange_gou).visibility = View.GONE
  }

  /**
   * Only the back key is acted on, sending the same result as the back icon; every key, back
   * included, gets false, and the superclass handler is never called.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      val intent = intent
      intent.putExtra("activity", "theme")
      setResult(resultCode, intent)
      finish()
    }
    return false
  }

}
