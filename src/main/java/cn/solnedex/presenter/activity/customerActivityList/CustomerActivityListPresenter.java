package cn.solnedex.presenter.activity.customerActivityList;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CustomerActivityListPresenter extends BasePresenter{
    /**
     * map1 and map2 are passed to the API positionally, so their order matters.
     */
    void customerActivityList(Map<String, Object> map1,Map<String, Object> map2);
}
