// Stand-in for recyclerview-swipe (com.yanzhenjie.recyclerview.swipe, not served here with the
// API used): one menu button (size in px, text, image, colours).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * Holds one menu button's settings through chained setters that each return the same item.
 * SwipeMenuRecyclerView reads these fields when it builds the button.
 */
public class SwipeMenuItem {

    final Context context;
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.MATCH_PARENT;
    String text;
    int textColor = Color.BLACK;
    /** In sp. */
    int textSize = 16;
    int backgroundColor = Color.TRANSPARENT;
    int image;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SwipeMenuItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        this.image = resId;
        return this;
    }
}
