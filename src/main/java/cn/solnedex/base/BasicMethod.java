/*
 * Supplies the layout resource id, and the activity base treats 0 as none.
 */
package cn.solnedex.base;

public interface BasicMethod {
  int getResourceId();
}
