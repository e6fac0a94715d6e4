/*
 * Callback with two methods that hand back a list, one of File objects and one of FileMvModelBean
 * entries.
 */
package com.selnetec.chuangyingdiy.callback;

import com.selnetec.chuangyingdiy.model.bean.FileMvModelBean;

import java.io.File;
import java.util.List;

public interface OnBackCompressFileListener {

    void backCompressFile(List<File> fileList);

    void backCompressFileMvModel(List<FileMvModelBean> fileList);

}
