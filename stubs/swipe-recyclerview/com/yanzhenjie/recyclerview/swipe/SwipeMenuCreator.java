// Stand-in for recyclerview-swipe (com.yanzhenjie.recyclerview.swipe, not served here with the
// API used): fills the left and right menus of an item.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
