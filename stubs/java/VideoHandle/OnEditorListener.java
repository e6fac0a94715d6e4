// Stand-in for EpMedia (VideoHandle.OnEditorListener): result callbacks of an EpEditor job.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
