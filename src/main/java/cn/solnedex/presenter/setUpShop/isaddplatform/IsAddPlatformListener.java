/*
 * Callbacks for the isAddPlatform request, adding getData for the IsAddPlatformModel.
 */
package cn.solnedex.presenter.setUpShop.isaddplatform;

import cn.solnedex.model.setUpShop.IsAddPlatformModel;
import cn.solnedex.presenter.BaseListener;

public interface IsAddPlatformListener extends BaseListener  {
    void getData(IsAddPlatformModel isAddPlatformModel);
}
