// Stand-in for recyclerview-swipe (com.yanzhenjie.recyclerview.swipe, not served here with the
// API used): lets a menu-button handler close the open menu.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final SwipeMenuLayout layout;

    SwipeMenuBridge(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    public void closeMenu() {
        layout.closeMenu();
    }
}
