/*
 * The call that passes an account uuid and trade password to request the last shop info.
 */
package cn.solnedex.presenter.setUpShop.lastShopInfo;

import cn.solnedex.presenter.BasePresenter;

public interface LastShopInfoPresenter extends BasePresenter {
    void lastShopInfo(String accountUuid,String tradePass);
}
