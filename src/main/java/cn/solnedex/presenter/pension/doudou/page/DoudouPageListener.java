/*
 * Callback for the doudou page request; getData gets the whole response, with the DoudouPageModel
 * page nested inside BasePageResponse.
 */
package cn.solnedex.presenter.pension.doudou.page;

import cn.solnedex.http.BasePageResponse;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.model.pension.doudou.DoudouPageModel;
import cn.solnedex.presenter.BaseListener;

public interface DoudouPageListener extends BaseListener {

    void getData(BaseResponse<BasePageResponse<DoudouPageModel>> response);
}
