/*
 * The constructors chain to the three-argument one. It inflates the row layout into this
 * horizontal LinearLayout, looks up the four views by id, and fills them from the AkkCustomView
 * styleable attributes. Only the description view is kept as a field, because setDesc is the one
 * change allowed after construction.
 */
package com.dorrotix.repayment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrotix.repayment.R;

/**
 * One row of a settings-like list: an optional icon, the title (android:text), a description on
 * the right (app:cv_desc or setDesc) and an arrow (hidden with app:cv_showArrow="false").
 */
public class AkkCustomView extends LinearLayout {

    private final TextView tvDesc;

    public AkkCustomView(Context context) {
        this(context, null);
    }

    public AkkCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AkkCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With attachToRoot set to true, the inflated views become children of this view, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_akk_custom, this, true);
        ImageView ivIcon = findViewById(R.id.view_akk_custom_iv_icon);
        TextView tvTitle = findViewById(R.id.view_akk_custom_tv_title);
        tvDesc = findViewById(R.id.view_akk_custom_tv_desc);
        TextView tvArrow = findViewById(R.id.view_akk_custom_tv_arrow);

        // When attrs is null, as from the one-argument constructor, each read below returns its
        // default: no title, no description, no icon and a visible arrow.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AkkCustomView);
        tvTitle.setText(a.getText(R.styleable.AkkCustomView_android_text));
        tvDesc.setText(a.getText(R.styleable.AkkCustomView_cv_desc));
        Drawable icon = a.getDrawable(R.styleable.AkkCustomView_android_src);
        // Without android:src, the icon keeps the visibility it has in the layout.
        if (icon != null) {
            ivIcon.setImageDrawable(icon);
            ivIcon.setVisibility(View.VISIBLE);
        }
        tvArrow.setVisibility(a.getBoolean(R.styleable.AkkCustomView_cv_showArrow, true) ? View.VISIBLE : View.GONE);
        // recycle must come after every read from the TypedArray, because a recycled array can't
        // be read again.
        a.recycle();
    }

    public void setDesc(String desc) {
        // This replaces any text set through app:cv_desc.
        tvDesc.setText(desc);
    }
}
