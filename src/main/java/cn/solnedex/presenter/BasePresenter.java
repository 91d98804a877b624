package cn.solnedex.presenter;

/**
 * Presenter层 逻辑处理基础接口
 */
public interface BasePresenter  {
    /**
     * 解除操作
     */
    void unsubscrible();
}
