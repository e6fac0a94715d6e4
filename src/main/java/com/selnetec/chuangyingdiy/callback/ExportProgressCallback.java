/*
 * Callback contract with float progress updates plus success and failure notifications that take
 * no arguments.
 */
package com.selnetec.chuangyingdiy.callback;

public interface ExportProgressCallback {
    void exportProgress(float progress);

    void success();

    void failure();
}
