/*
 * Trims and crops one video with the EpEditor library, taking every setting from a
 * ChangeVideoBuilder. trimVideo clips the input to the window from leftProgress to rightProgress
 * and crops the frame with the four values in list. It then scales the result to cropWidth by
 * cropHeight and reports success or failure through OnCropVideoListen.cropVideo.
 */
package com.selnetec.chuangyingdiy.utils.videoutils;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import com.selnetec.chuangyingdiy.callback.OnCropVideoListen;

import java.util.List;

public class FFmpegChangeVideo {
    private long rightProgress;

    private long leftProgress;

    private int cropWidth;

    private int cropHeight;

    private String inputPath;

    private String outputPath;

    /**
     * Read as crop width, crop height, and the x and y of the crop window, so it must hold at
     * least four values.
     */
    private List<Integer> list;

    public FFmpegChangeVideo(ChangeVideoBuilder builder) {
        this.rightProgress = builder.rightProgress;
        this.leftProgress = builder.leftProgress;
        this.cropWidth = builder.cropWidth;
        this.cropHeight = builder.cropHeight;
        this.inputPath = builder.inputPath;
        this.outputPath = builder.outputPath;
        this.list = builder.list;
    }


    /**
     * The outcome arrives later through the listener when EpEditor finishes, not as a return
     * value, and progress updates are ignored.
     */
    public void trimVideo(final OnCropVideoListen onCropVideoListen) {
        // The clip length is rightProgress minus leftProgress, e.g. 2000 and 5000 give a 3000-long
        // clip starting at 2000, in whatever unit the caller uses.
        EpVideo epVideo = new EpVideo(inputPath);
        //input video
        // 设置开始时间,以及要裁剪的时长
        epVideo.clip(leftProgress, rightProgress - leftProgress);
        // crop=out_w:out_h:x:y
        epVideo.crop(list.get(0), list.get(1), list.get(2), list.get(3));
        // The cropped frame is scaled to cropWidth by cropHeight, so these need not equal
        // list.get(0) and list.get(1).
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath);
        outputOption.setHeight(cropHeight);
        outputOption.setWidth(cropWidth);
        EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                //裁剪成功
                onCropVideoListen.cropVideo(true);
            }

            @Override
            public void onFailure() {
                //裁剪失败
                onCropVideoListen.cropVideo(false);
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }


    /**
     * FFmpeg传入参数
     */
    public static class ChangeVideoBuilder {
        private long rightProgress;

        private long leftProgress;

        private int cropWidth;

        private int cropHeight;

        private String inputPath;

        private String outputPath;

        private List<Integer> list;


        public ChangeVideoBuilder setRightProgress(long rightProgress) {
            this.rightProgress = rightProgress;
            return this;
        }

        public ChangeVideoBuilder setLeftProgress(long leftProgress) {
            this.leftProgress = leftProgress;
            return this;
        }

        public ChangeVideoBuilder setCropWidth(int cropWidth) {
            this.cropWidth = cropWidth;
            return this;

        }

        public ChangeVideoBuilder setCropHeight(int cropHeight) {
            this.cropHeight = cropHeight;
            return this;

        }

        public ChangeVideoBuilder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;

        }

        public ChangeVideoBuilder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;

        }

        public ChangeVideoBuilder setList(List<Integer> list) {
            this.list = list;
            return this;

        }

        /**
         * Fields never set stay 0 or null, so a caller must set at least the paths, the progress
         * range and a four-value list before calling trimVideo.
         */
        public FFmpegChangeVideo build() {
            return new FFmpegChangeVideo(this);
        }
    }

}
