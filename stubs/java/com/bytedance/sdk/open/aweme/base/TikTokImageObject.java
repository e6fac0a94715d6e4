// Stand-in for the TikTok/Douyin open SDK (com.bytedance.sdk.open.aweme.base.TikTokImageObject):
// local images to share.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class TikTokImageObject implements IMediaObject {
    public ArrayList<String> mImagePaths;
}
