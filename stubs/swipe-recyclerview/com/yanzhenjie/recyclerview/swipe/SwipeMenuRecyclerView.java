// Stand-in for recyclerview-swipe (com.yanzhenjie.recyclerview.swipe, not served here with the
// API used): an androidx RecyclerView whose items can be swiped sideways to show the menu
// buttons the SwipeMenuCreator gives them.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Wraps any adapter it is given in a MenuAdapter. Each holder puts the inner item view into a
 * SwipeMenuLayout row, and the SwipeMenuCreator fills that row's left and right menus once, when
 * the holder is created. Item counts, view types and ids pass straight through, and the inner
 * adapter's change notices are relayed. Binding first snaps the row closed, then binds the inner
 * holder. A tap on a menu button reports the holder's current adapter position and is dropped at
 * NO_POSITION.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeMenuCreator swipeMenuCreator;
    private SwipeMenuItemClickListener swipeMenuItemClickListener;

    public SwipeMenuRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        swipeMenuItemClickListener = listener;
    }

    /** The adapter is wrapped: each of its item views goes into a row with the menus. */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    static final class MenuHolder extends ViewHolder {
        final ViewHolder inner;
        final SwipeMenuLayout layout;

        MenuHolder(SwipeMenuLayout layout, ViewHolder inner) {
            super(layout);
            this.layout = layout;
            this.inner = inner;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class MenuAdapter extends Adapter<MenuHolder> {

        private final Adapter inner;

        MenuAdapter(Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // RecyclerView's notifyItemMoved moves a single item, so a move of several
                    // items falls back to a full refresh.
                    if (itemCount == 1) {
                        notifyItemMoved(fromPosition, toPosition);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @NonNull
        @Override
        public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder innerHolder = inner.onCreateViewHolder(parent, viewType);
            SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext());
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setContent(innerHolder.itemView);
            MenuHolder holder = new MenuHolder(layout, innerHolder);
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            if (swipeMenuCreator != null) {
                swipeMenuCreator.onCreateMenu(left, right, viewType);
            }
            addButtons(layout.leftMenu, left.items, holder);
            addButtons(layout.rightMenu, right.items, holder);
            return holder;
        }

        private void addButtons(LinearLayout menu, List<SwipeMenuItem> items, final MenuHolder holder) {
            for (SwipeMenuItem item : items) {
                TextView button = new TextView(item.context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.text);
                button.setTextColor(item.textColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                button.setBackgroundColor(item.backgroundColor);
                if (item.image != 0) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, item.image, 0, 0);
                }
                button.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    if (swipeMenuItemClickListener != null && position != NO_POSITION) {
                        swipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(holder.layout), position);
                    }
                });
                menu.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
            holder.layout.reset();
            inner.onBindViewHolder(holder.inner, position);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuHolder holder, int position, @NonNull List<Object> payloads) {
            holder.layout.reset();
            inner.onBindViewHolder(holder.inner, position, payloads);
        }

        @Override
        public void onViewRecycled(@NonNull MenuHolder holder) {
            inner.onViewRecycled(holder.inner);
        }
    }
}
