/*
 * View callback that SharePicImple drives, delivering a SharePicModel through getData.
 */
package cn.solnedex.presenter.implview.other;

import cn.solnedex.model.newApi.other.SharePicModel;
import cn.solnedex.presenter.BaseListener;

public interface SharePicListener  extends BaseListener {
    void getData(SharePicModel sharePicModel);
}
