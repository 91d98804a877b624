package cn.solnedex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * Loads the banner's images with Glide and, as each one arrives, keeps its vibrant colour in the
 * ColorInfo entries with that image (the screens tint their title with it).
 */
public class BannerImageLoader extends ImageLoader {
    private final List<ColorInfo> colorList;

    public BannerImageLoader(List<ColorInfo> colorList) {
        this.colorList = colorList;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).asBitmap().load(path).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                int color = vibrantColorOf(resource);
                for (ColorInfo info : colorList) {
                    if (path != null && path.equals(info.getImgUrl())) {
                        info.setVibrantColor(color);
                    }
                }
            }
        });
    }

    /** The vibrant colour of the image at position of the colour list; 0 while not known. */
    public int getVibrantColor(int position) {
        if (position < 0 || position >= colorList.size()) {
            return 0;
        }
        return colorList.get(position).getVibrantColor();
    }

    /**
     * The mean of the image's saturated, mid-light pixels (of all pixels when there are none),
     * made fully opaque.
     */
    private static int vibrantColorOf(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 32, 32, true);
        long r = 0, g = 0, b = 0, n = 0;
        long ar = 0, ag = 0, ab = 0;
        float[] hsv = new float[3];
        for (int y = 0; y < small.getHeight(); y++) {
            for (int x = 0; x < small.getWidth(); x++) {
                int pixel = small.getPixel(x, y);
                ar += Color.red(pixel);
                ag += Color.green(pixel);
                ab += Color.blue(pixel);
                Color.colorToHSV(pixel, hsv);
                if (hsv[1] >= 0.35f && hsv[2] >= 0.3f && hsv[2] <= 0.9f) {
                    r += Color.red(pixel);
                    g += Color.green(pixel);
                    b += Color.blue(pixel);
                    n++;
                }
            }
        }
        if (n == 0) {
            long all = (long) small.getWidth() * small.getHeight();
            return Color.rgb((int) (ar / all), (int) (ag / all), (int) (ab / all));
        }
        return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }
}
