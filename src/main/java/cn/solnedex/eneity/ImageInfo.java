package cn.solnedex.eneity;

/**
 * One entry of ImageList.imageInfo. No caller reads a field of it.
 */
public class ImageInfo {

    public ImageInfo() {
        super();
    }
}
