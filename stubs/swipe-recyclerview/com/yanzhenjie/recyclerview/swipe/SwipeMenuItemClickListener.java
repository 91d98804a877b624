// Stand-in for recyclerview-swipe (com.yanzhenjie.recyclerview.swipe, not served here with the
// API used): a tap on a menu button, with the adapter position of its item.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
