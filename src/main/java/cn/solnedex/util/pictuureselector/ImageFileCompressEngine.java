/*
 * Compresses images chosen in the picture selector with Luban. For each source it reports through
 * the selector's key-value callback either the compressed file's absolute path or null on failure.
 */
package cn.solnedex.util.pictuureselector;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 图片压缩
 */
public class ImageFileCompressEngine implements CompressFileEngine {
    /**
     * Results arrive through the compress listener one source at a time after launch;
     * ignoreBy(100) tells Luban to leave images of 100 KB or less uncompressed.
     */
    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // Compress image source
        Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        int dot = filePath.lastIndexOf(".");
                        // Keeps the source extension, falling back to .jpg when the path has no
                        // dot. For example, /sdcard/a/photo.png becomes a CMP_-prefixed name from
                        // DateUtils.getCreateFileName followed by .png.
                        String postfix = dot != -1 ? filePath.substring(dot) : ".jpg";
                        return DateUtils.getCreateFileName("CMP_") + postfix;
                    }
                })
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        if (call != null) {
                            call.onCallback(source, compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        if (call != null) {
                            // A null path tells the selector that this source failed, keyed by the
                            // same source string.
                            call.onCallback(source, null);
                        }
                    }
                }).launch();
    }
}
