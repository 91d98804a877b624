// Stand-in for ShareSDK OnekeyShare (cn.sharesdk, not served here): lets the app adjust the
// content for the platform picked.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
