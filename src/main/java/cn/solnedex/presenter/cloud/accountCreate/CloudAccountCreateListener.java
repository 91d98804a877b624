/*
 * Receives account creation results: getData gets the response model, and progress and error
 * callbacks come from BaseListener.
 */
package cn.solnedex.presenter.cloud.accountCreate;

import cn.solnedex.model.account.cloud.CloudAccountCreateModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudAccountCreateListener extends BaseListener {
    void getData(CloudAccountCreateModel cloudAccountCreateModel);
}
