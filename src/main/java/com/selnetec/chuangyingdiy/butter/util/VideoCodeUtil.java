/*
 * Remuxes without re-encoding: the video track of one file and the audio track of another are
 * copied sample by sample into a new MP4. Video is copied first and its last timestamp becomes the
 * cut-off for the audio, whose timestamps are shifted so audioStartUs in the source lands at 0.
 * combineTwoVideos owns both extractors and the muxer, releases them in its finally block and
 * deletes the output when any step failed.
 */
package com.selnetec.chuangyingdiy.butter.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 音视频合成
 */
public class VideoCodeUtil {

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * 取audioVideoPath从audioStartUs起的音轨，和frameVideoPath的视频轨合成到output；
     * 音轨不长于视频。失败时删除不完整的输出文件。
     */
    public static void combineTwoVideos(String audioVideoPath, long audioStartUs, String frameVideoPath, File output) {
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        boolean success = false;
        try {
            videoExtractor.setDataSource(frameVideoPath);
            int videoTrack = selectTrack(videoExtractor, "video/");
            if (videoTrack < 0) {
                // Returning here still runs the finally block with success false, so a file
                // already present at output is deleted.
                return;
            }
            audioExtractor.setDataSource(audioVideoPath);
            // A missing audio track is not an error; the output then carries video only.
            int audioTrack = selectTrack(audioExtractor, "audio/");

            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaFormat videoFormat = videoExtractor.getTrackFormat(videoTrack);
            // Both tracks have to be added before start(); MediaMuxer does not accept addTrack
            // afterwards.
            int muxVideoTrack = muxer.addTrack(videoFormat);
            MediaFormat audioFormat = audioTrack >= 0 ? audioExtractor.getTrackFormat(audioTrack) : null;
            int muxAudioTrack = audioFormat != null ? muxer.addTrack(audioFormat) : -1;
            muxer.start();
            muxerStarted = true;

            videoExtractor.selectTrack(videoTrack);
            long videoEndUs = copySamples(videoExtractor, muxer, muxVideoTrack, bufferSize(videoFormat), 0, Long.MAX_VALUE);

            if (muxAudioTrack >= 0) {
                audioExtractor.selectTrack(audioTrack);
                // The seek lands on a nearby sync sample, possibly before audioStartUs, and
                // copySamples skips anything earlier. Example: audioStartUs 2,000,000 with a last
                // video pts of 5,000,000 keeps source audio from 2 s to about 7 s, written as 0 to
                // 5,000,000.
                audioExtractor.seekTo(audioStartUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                copySamples(audioExtractor, muxer, muxAudioTrack, bufferSize(audioFormat), audioStartUs, videoEndUs);
            }
            success = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (muxer != null) {
                try {
                    // stop() is only legal after start(); a failure in stop or release also counts
                    // as failure, so the partial file is removed.
                    if (muxerStarted) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    success = false;
                }
            }
            videoExtractor.release();
            audioExtractor.release();
            if (!success && output.exists()) {
                output.delete();
            }
        }
    }

    /**
     * 把已选轨道的样本写入muxer，时间戳减去startUs，超过endUs的不写；返回最后一个样本的时间戳
     */
    private static long copySamples(MediaExtractor extractor, MediaMuxer muxer, int muxTrack, int bufferSize, long startUs, long endUs) {
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long lastUs = 0;
        while (true) {
            // Fills the reused buffer from position 0 and returns -1 once the selected track has
            // no more samples.
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                break;
            }
            long sampleTime = extractor.getSampleTime();
            if (sampleTime >= startUs) {
                long pts = sampleTime - startUs;
                // A sample exactly at endUs is still written; the first one past it ends the copy.
                if (pts > endUs) {
                    break;
                }
                info.offset = 0;
                info.size = size;
                info.presentationTimeUs = pts;
                // Only the sync flag is carried over, as the muxer's key-frame flag.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxTrack, buffer, info);
                lastUs = pts;
            }
            extractor.advance();
        }
        // 0 when nothing was written.
        return lastUs;
    }

    /**
     * Only finds the index of the first track whose MIME starts with the prefix, or -1; the caller
     * selects it on the extractor itself.
     */
    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    private static int bufferSize(MediaFormat format) {
        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            // A track declaring 2,500,000 bytes gets that size, while one declaring 300,000 is
            // raised to the 1,048,576 floor.
            return Math.max(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE), DEFAULT_BUFFER_SIZE);
        }
        return DEFAULT_BUFFER_SIZE;
    }
}
