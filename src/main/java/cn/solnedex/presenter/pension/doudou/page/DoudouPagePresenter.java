/*
 * Contract for requesting a doudou page with query parameters passed as a map.
 */
package cn.solnedex.presenter.pension.doudou.page;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface DoudouPagePresenter extends BasePresenter {
    void aiDouDouList(Map<String, Object> map);
}
