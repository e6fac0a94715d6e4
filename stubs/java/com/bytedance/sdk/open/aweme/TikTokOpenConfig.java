// Stand-in for the TikTok/Douyin open SDK (com.bytedance.sdk.open.aweme.TikTokOpenConfig): the
// client key given to TikTokOpenApiFactory.init.
package com.bytedance.sdk.open.aweme;

public class TikTokOpenConfig {
    public TikTokOpenConfig(String clientKey) {
    }
}
