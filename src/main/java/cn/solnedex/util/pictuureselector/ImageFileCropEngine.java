/*
 * Starts UCrop on images from the picture selector with a fixed aspect ratio set up in
 * buildOptions, and uses Glide to load the thumbnails UCrop shows for the image list.
 */
package cn.solnedex.util.pictuureselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.CropFileEngine;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.util.ArrayList;

public class ImageFileCropEngine implements CropFileEngine {

  /**
   * The aspect ratio defaults to 1:1; the two-argument constructor takes values such as 16 and 9
   * for a 16:9 frame.
   */
  private int aspect_ratio_x = 1;
  private int aspect_ratio_y = 1;
  public ImageFileCropEngine(){
  }
  public ImageFileCropEngine(int x, int y) {
    this.aspect_ratio_x = x;
    this.aspect_ratio_y = y;
  }

  @Override
  public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
    UCrop.Options options = buildOptions();
    // Besides the source and destination, UCrop receives the list of selected image paths.
    UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
    uCrop.withOptions(options);
    uCrop.setImageEngine(new UCropImageEngine() {
      @Override
      public void loadImage(Context context, String url, ImageView imageView) {
        // Skips loading when the context's Activity is finishing or destroyed, since Glide rejects
        // requests for a destroyed Activity.
        if (!ImageLoaderUtils.assertValidRequest(context)) {
          return;
        }
        Glide.with(context).load(url).override(180, 180).into(imageView);
      }

      @Override
      public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
      }
    });
    // Passes both the Activity and the Fragment so the crop result returns to the fragment under
    // requestCode.
    uCrop.start(fragment.getActivity(), fragment, requestCode);
  }

  /**
   * 配制UCrop，可根据需求自我扩展
   */
  private UCrop.Options buildOptions() {
    UCrop.Options options = new UCrop.Options();
    // Bottom controls are hidden while the frame and grid stay visible; GIF and WebP sources are
    // not cropped, and zoom is capped at 5 times.
    options.setHideBottomControls(true);
    options.setShowCropFrame(true);
    options.setShowCropGrid(true);
    options.withAspectRatio(aspect_ratio_x, aspect_ratio_y);
    options.isCropDragSmoothToCenter(false);
    options.isForbidCropGifWebp(true);
    options.isForbidSkipMultipleCrop(false);
    options.setMaxScaleMultiplier(5);
    return options;
  }
}
