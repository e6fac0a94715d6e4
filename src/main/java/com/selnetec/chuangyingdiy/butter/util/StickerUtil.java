/*
 * Lists every entry of the App.stickerDir folder as a StickerInfoBean built from its absolute
 * path, in the order listFiles returns. A missing folder gives an empty list rather than null.
 */
package com.selnetec.chuangyingdiy.butter.util;

import com.selnetec.chuangyingdiy.butter.domain.StickerInfoBean;
import com.selnetec.chuangyingdiy.view.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerUtil {
    public static List<StickerInfoBean> getLocalStickerData(){
        String path = App.stickerDir;

        List<StickerInfoBean> data = new ArrayList<>();

        File file = new File(path);

        if(!file.exists()){
            return data;
        }

        File[] files = file.listFiles();

        for (File bitmapFile : files) {
            data.add(new StickerInfoBean(bitmapFile.getAbsolutePath()));
        }

        return data;

    }
}
