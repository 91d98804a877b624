/*
 * Callback for a click on a child view at a list position.
 */
package cn.solnedex.adapter.listener;

public interface  OnItemChildClickListener {
    void onItemChildClick(int position);
}
