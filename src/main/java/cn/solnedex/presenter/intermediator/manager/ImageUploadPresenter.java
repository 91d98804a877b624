/*
 * Declares one presenter call that uploads images, given a map of string fields alongside a map of
 * files.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.io.File;
import java.util.Map;

/**
 * Function: 图片上传
 */

public interface ImageUploadPresenter extends BasePresenter {

    void uploadImage(Map<String, String> imgInfoMap, Map<String, File> imgMap);

}
