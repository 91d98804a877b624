/*
 * Uploads an image file together with string form fields and reports the result to an
 * ImageUploadListener. uploadImage() marks the request as started, turns the file map into a
 * single multipart part and subscribes to the store upload call. That call runs on an IO thread
 * with callbacks on the main thread. Both success and error end the request state before data or
 * an error message is delivered.
 */
package cn.solnedex.presenter.implpresenter.manager;

import android.content.Context;

import cn.solnedex.api.ApiManager;
import cn.solnedex.http.ExceptionHandle;
import cn.solnedex.model.newApi.manager.ImageUploadModel;
import cn.solnedex.presenter.BasePresenterImpl;
import cn.solnedex.presenter.implview.manager.ImageUploadListener;
import cn.solnedex.presenter.intermediator.manager.ImageUploadPresenter;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageUploadImple extends BasePresenterImpl implements ImageUploadPresenter {


    private ImageUploadListener imageUploadListener;
    private Context context;

    public ImageUploadImple(Context context, ImageUploadListener imageUploadListener) {
        this.context = context;
        this.imageUploadListener = imageUploadListener;
    }


    /**
     * Builds a form-data part for each map entry, named by the key, carrying the file's own name
     * and labelled image/jpeg whatever the file type. Each pass overwrites part, so only the last
     * entry visited is returned, and an empty map gives null. For example, {"avatar": photo.png}
     * yields a part with field name avatar and file name photo.png.
     */
    private MultipartBody.Part getMultipartBody(Map<String, File> map) {
        MultipartBody.Part part = null;
        for (String key : map.keySet()) {
            File file = map.get(key);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            part = MultipartBody.Part.createFormData(key, file.getName(), requestBody);
        }
        return part;
    }

    /**
     * 图片上传
     * @param map 请求参数
     * @param imgMap 上传的图片
     */
    @Override
    public void uploadImage(Map<String,String> map, Map<String, File> imgMap) {
        imageUploadListener.onRequestStart();
        addSubscription(ApiManager.getInstence().getStoreApiService().upload_image(map,getMultipartBody(imgMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImageUploadModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        imageUploadListener.onRequestFinish();
                        imageUploadListener.showError(ExceptionHandle.handleException(e).message);
                    }

                    @Override
                    public void onNext(ImageUploadModel imageUploadModel) {
                        imageUploadListener.onRequestFinish();
                        imageUploadListener.getData(imageUploadModel);
                    }
                }));
    }

}
