/*
 * Shows a list of image strings as Glide-loaded thumbnails, each with an optional delete icon.
 * Taps on a thumbnail and on its delete icon are reported by position to two separate listeners.
 * The adapter never edits itemList itself, so whoever owns the list must remove entries and
 * refresh the view.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {
    private List<String> itemList;
    private OnItemClickListener onItemClickListener;
    private OnRemoveDataListener onRemoveDataListener;
    private Context context;
    /**
     * When true, every row shows the delete icon; a change reaches visible rows only once they are
     * rebound.
     */
    private boolean isAdd;

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public PhotoListAdapter(Context context, List<String> itemList) {
        this.context = context;
        // Stored by reference, so the caller's list and this adapter see the same entries.
        this.itemList = itemList;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ShapeableImageView ivPic;
        public View ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_photo_list_iv_pic);
            ivDelete = itemView.findViewById(R.id.item_photo_list_iv_delete);
        }
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photo_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String s = itemList.get(position);
        Glide.with(context).load(s).into(holder.ivPic);
        // Visibility is set on both branches because recycled holders keep the state of their last
        // row.
        if (isAdd) {
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.GONE);
        }
        // The listener is attached whether or not isAdd is true, but a GONE icon receives no taps.
        // position is the index at bind time, so after a removal the rows must be rebound for
        // later indexes to match.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRemoveDataListener != null) {
                    onRemoveDataListener.onRemoveData(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the whole row view with the bind-time index.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnRemoveDataListener(OnRemoveDataListener onRemoveDataListener) {
        this.onRemoveDataListener = onRemoveDataListener;
    }

    public interface OnRemoveDataListener {
        void onRemoveData(int pos);
    }


    public interface OnUpdateDataListener {
        void onUpdateData(int pos);
    }
}
