// Stand-in for the TikTok/Douyin open SDK (com.bytedance.sdk.open.aweme.base.TikTokMediaContent):
// wraps the shared media object.
package com.bytedance.sdk.open.aweme.base;

public class TikTokMediaContent {
    public IMediaObject mMediaObject;
}
