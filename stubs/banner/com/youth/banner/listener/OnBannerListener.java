// Stand-in for banner 1.x (com.youth.banner, not served here with the 1.x API): a tap on a page,
// with the index of its image in the list given to setImages.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
