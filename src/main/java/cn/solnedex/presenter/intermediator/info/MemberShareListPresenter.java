/*
 * Contract for a paged member-share-list request with page number, page size and a parameter map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface MemberShareListPresenter extends BasePresenter {
    void memberShareList(int pageNumber, int pageSize, Map<String, Object> data);
}
