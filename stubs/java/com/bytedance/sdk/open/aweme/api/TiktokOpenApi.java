// Stand-in for the TikTok/Douyin open SDK (com.bytedance.sdk.open.aweme.api.TiktokOpenApi): the
// entry point for sharing to the app; share returns false when the request was not sent.
package com.bytedance.sdk.open.aweme.api;

import com.bytedance.sdk.open.aweme.share.Share;

public interface TiktokOpenApi {
    boolean share(Share.Request request);
}
