/*
 * Extends SimpleAdapter so that each row's background comes from a repeating colour list, cycling
 * through mColors by position after the base class binds the row's data.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import cn.solnedex.R;

import java.util.List;
import java.util.Map;

public class AltColorAdapter extends SimpleAdapter {

    public static int[] mColors = new int[]{R.color.whilte, R.color.whilte};

    public AltColorAdapter(Context context,
                           List<? extends Map<String, ?>> data, int resource, String[] from,
                           int[] to){
        super(context, data, resource, from, to);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position modulo the array length picks the colour, so rows 0, 2 and 4 use the first
        // entry and rows 1 and 3 use the second.
        int colorPos = position % mColors.length;
        int mColor = mColors[colorPos];
        View view = super.getView(position, convertView, parent);
        view.setBackgroundResource(mColor);    //设置颜色
        return view;
    }
}
