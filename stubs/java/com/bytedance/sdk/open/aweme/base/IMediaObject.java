// Stand-in for the TikTok/Douyin open SDK (com.bytedance.sdk.open.aweme.base.IMediaObject): the
// common type of the shared image and video objects.
package com.bytedance.sdk.open.aweme.base;

public interface IMediaObject {
}
