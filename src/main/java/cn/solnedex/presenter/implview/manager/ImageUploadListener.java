/*
 * View callback that receives an ImageUploadModel through getData, alongside BaseListener's hooks.
 */
package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.newApi.manager.ImageUploadModel;
import cn.solnedex.presenter.BaseListener;

public interface ImageUploadListener extends BaseListener {
    void getData(ImageUploadModel imageUploadModel);
}
