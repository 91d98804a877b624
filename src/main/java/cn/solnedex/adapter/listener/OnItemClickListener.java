/*
 * Callback for a click on a list item at a position.
 */
package cn.solnedex.adapter.listener;

public interface  OnItemClickListener {
    void onItemClick(int position);
}
