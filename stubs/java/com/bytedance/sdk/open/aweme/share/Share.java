// Stand-in for the TikTok/Douyin open SDK (com.bytedance.sdk.open.aweme.share.Share): the share
// request.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;

public class Share {
    public static class Request {
        public TikTokMediaContent mMediaContent;
        public String mState;
    }
}
