// Stand-in for the TikTok/Douyin open SDK (com.bytedance.sdk.open.aweme.TikTokOpenApiFactory):
// the API it creates answers as on a device where the Douyin app is not installed.
package com.bytedance.sdk.open.aweme;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.share.Share;

public class TikTokOpenApiFactory {
    private static final String TAG = "TikTokOpenApiFactory";
    private static TikTokOpenConfig config;

    public static void init(TikTokOpenConfig openConfig) {
        config = openConfig;
        Log.d(TAG, "init");
    }

    public static TiktokOpenApi create(Context context, int target) {
        return new NotInstalledApi(target);
    }

    private static class NotInstalledApi implements TiktokOpenApi {
        private final int target;

        NotInstalledApi(int target) {
            this.target = target;
        }

        @Override
        public boolean share(Share.Request request) {
            Log.d(TAG, "share to target " + target + (config == null ? " (not initialised)" : "") + ": app not installed");
            return false;
        }
    }
}
