/*
 * The call that passes a uuid and trade password to the isAddPlatform request.
 */
package cn.solnedex.presenter.setUpShop.isaddplatform;

import cn.solnedex.presenter.BasePresenter;

public interface IsAddPlatformPresenter extends BasePresenter {
    void isAddPlatform(String uuid,String tradePass);
}
