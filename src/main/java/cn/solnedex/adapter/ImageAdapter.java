/*
 * Renders each item, of any model Glide can load such as a URL string, resource id or File, into
 * the item_iv image of an item_image row, using BaseQuickAdapter and its mContext.
 */
package cn.solnedex.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.solnedex.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ImageAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public ImageAdapter() {
        super(R.layout.item_image);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object item) {
        ImageView imageView = holder.getView(R.id.item_iv);
        Glide.with(mContext).load(item).into(imageView);
    }
}
