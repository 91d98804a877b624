/*
 * Activity contract: a layout id plus a no-argument setup hook.
 */
package cn.solnedex.base;

public interface BasicActivityMethod extends BasicMethod{
  void initView();
}
