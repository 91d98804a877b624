/*
 * Wraps a response code, a description and an ArrayList of ImageInfo entries, with plain
 * accessors.
 */
package cn.solnedex.eneity;

import java.util.ArrayList;

public class ImageList {
    public String respCode;
    public String respDesc;
    /**
     * Declared as ArrayList, not List, so the constructor and setter accept only ArrayList
     * instances.
     */
    public ArrayList<ImageInfo> imageInfo;

    public ImageList() {
        super();
    }

    public ImageList(String respCode, String respDesc, ArrayList<ImageInfo> imageInfo) {
        this.respCode = respCode;
        this.respDesc = respDesc;
        this.imageInfo = imageInfo;
    }

    public ArrayList<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setImageInfo(ArrayList<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }
}
