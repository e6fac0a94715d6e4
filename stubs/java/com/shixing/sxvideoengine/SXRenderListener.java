// Stand-in for the SXVideoEngine render callbacks (com.shixing.sxvideoengine.SXRenderListener).
// The stand-in SXTemplateRender delivers them on the main thread.
package com.shixing.sxvideoengine;

public interface SXRenderListener {
    void onStart();

    void onUpdate(int progress);

    void onFinish(boolean success, String msg);

    void onCancel();
}
