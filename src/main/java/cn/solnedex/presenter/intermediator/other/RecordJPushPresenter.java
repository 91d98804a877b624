/*
 * A presenter contract with a single call, recordJPush, that takes a page number, a page size and
 * a parameter map.
 */
package cn.solnedex.presenter.intermediator.other;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 消息推送记录
 */
public interface RecordJPushPresenter extends BasePresenter {
    void recordJPush(int pageNo, int pageSize, Map<String, Object> parame);
}
