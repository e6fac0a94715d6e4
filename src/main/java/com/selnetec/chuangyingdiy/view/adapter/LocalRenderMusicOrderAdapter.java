/*
 * Lists local music tracks, plays one at a time through a shared player, and lets the user trim a
 * clip window before choosing it. Tapping a row posts a "changeDefaultState" bundle over EventBus
 * and notifies the item listener. It then either starts that row or stops it when the same row is
 * tapped again. Starting means resetting the player, loading the file on the supplied executor,
 * seeking to the seek bar start and ending MUSIC_DURATION seconds later. The expanded row, its
 * views and the last drag coordinates live in fields, so rebinding a recycled holder restores the
 * expanded state and trimmed handles. The use button posts the chosen song; an upload path fetches
 * an OSS signature, uploads the file on a thread and reports progress and the resulting URL
 * through the XUploadFilesCallback methods.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.callback.XUploadFilesCallback;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.LocalMusicBean;
import com.selnetec.chuangyingdiy.model.bean.OssModelBean;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.model.bean.UploadImgBean;
import com.selnetec.chuangyingdiy.utils.PlayAudioOrVideo;
import com.selnetec.chuangyingdiy.utils.upload.UploadImagesThread;
import com.selnetec.chuangyingdiy.utils.views.CustomSeekBar;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @function：编辑界面音乐界面音乐适配器
 */
public class LocalRenderMusicOrderAdapter extends RecyclerView.Adapter implements XUploadFilesCallback {
    private Context context;
    private List<LocalMusicBean> list_localMusicBean;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private UploadImgBean uploadImgBean;
    private UploadDialog uploadDialog;
    private LoadingDailog dailog;
    private ExecutorService executorSingleService;
    /**
     * Static, yet assigned from the constructor, so every adapter instance shares whichever player
     * was passed last.
     */
    public static PlayAudioOrVideo playAudioOrVideo;
    private LoadingDailog.Builder loadingDailog;
    private Button button_use;

    /**
     * These point at the views of the currently expanded row, so the next tap can collapse them;
     * all are null when nothing is expanded.
     */
    private Button preButton = null;
    private LinearLayout preLinearLayout = null;
    private ImageView preImageView = null;
    private Button preButtonUse = null;//使用按钮
    /**
     * Index of the expanded row, or -1 for none; compared with each holder's tag when binding.
     */
    private int currentPosition = -1;
    /**
     * Clip start in seconds, taken from the seek bar when a row starts and from each drag
     * afterwards; used for the end point on rebind and for the use bundle.
     */
    private float startPosition;
    private float endPosition;
    /**
     * -1 means no drag was recorded for the current row, so rebinding reinitialises the seek bar
     * instead of restoring handle coordinates.
     */
    private float lsx = -1;
    private float lsy;
    private float lex;
    private float ley;

    public LocalRenderMusicOrderAdapter(Context context, List<LocalMusicBean> list_localMusicBean, PlayAudioOrVideo playAudioOrVideo, ExecutorService executorSingleService) {
        this.context = context;
        this.list_localMusicBean = list_localMusicBean;
        layoutInflater = LayoutInflater.from(context);
        this.playAudioOrVideo = playAudioOrVideo;
        this.executorSingleService = executorSingleService;
        // One upload dialog is built here and reused by every upload and progress update.
        uploadDialog = new UploadDialog(context, R.style.customDialog, R.layout.dialpg_uploadfile, 0, 1, "");
        loadingDailog = new LoadingDailog.Builder(context).setCancelable(false).setCancelOutside(false).setShowMessage(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_music_online, null);
        return new MusicHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MusicHolder musicHolder = (MusicHolder) holder;
        // The position tag is read back further down to decide whether this holder shows the
        // expanded row.
        musicHolder.itemView.setTag(position);
        musicHolder.textView_name.setText(list_localMusicBean.get(position).getSong());

        /**每一个项点击，执行相应的播放动作**/
        musicHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted on every tap, including the tap that stops playback.
                sendMsgToChangeH5VideoMusicActivity();
                onItemClickListener.onItemClick(v, position);

                //点击后把之前选中的状态隐藏
                if (preButton != null) {
                    preButton.setVisibility(View.GONE);
                }

                if (preLinearLayout != null) {
                    preLinearLayout.setVisibility(View.GONE);
                }


                //再次点击同一项时停止播放，否则开始播放该项
                if (preButton == null || currentPosition != position) {
                    // Set here; the else branch puts it back to -1 when the same row is clicked
                    // again.
                    currentPosition = position;
                    musicHolder.button_use.setVisibility(View.VISIBLE);
                    musicHolder.linearLayout.setVisibility(View.VISIBLE);
                    musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music_play3x);

                    //把上一个控件的状态设置为默认值
                    if (preImageView != null) {
                        preImageView.setBackgroundResource(R.mipmap.video_music3x);
                    }

                    preLinearLayout = musicHolder.linearLayout;
                    preButton = musicHolder.button_use;
                    preImageView = musicHolder.imageView_play;
                    // Clears drag coordinates left by the previous row so they are not restored
                    // onto the new one.
                    lsx = -1;
                    startPosition = musicHolder.customSeekBar.getStartPoint();

                    // The reset happens on the main thread before loading is queued, so the old
                    // track stops at once while the new path is set off the main thread.
                    playAudioOrVideo.resetMediaPlayer();
                    executorSingleService.execute(new Runnable() {
                        @Override
                        public void run() {
                            //每次播放开始之前初始化播放器设置路径
                            try {
                                playAudioOrVideo.setDataSourceMediaPlay(list_localMusicBean.get(position).getPath());
                                // Seek bar values are seconds and the player takes milliseconds; a
                                // start of 12.5 seeks to 12500 and ends at 12500 plus
                                // MUSIC_DURATION*1000.
                                playAudioOrVideo.seekMediaPlayer((int) (musicHolder.customSeekBar.getStartPoint() * 1000));
                                playAudioOrVideo.setEndPoint((int) (musicHolder.customSeekBar.getStartPoint() * 1000) + CommonConstants.MUSIC_DURATION * 1000);

                            } catch (Exception e) {
                                Log.i("KFC", "文件出错");
                                // The catch runs on the executor thread, so the toast is posted to
                                // the item view to show it on the main thread.
                                musicHolder.itemView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show("文件出错");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    musicHolder.button_use.setVisibility(View.GONE);
                    musicHolder.linearLayout.setVisibility(View.GONE);
                    musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music3x);

                    // Clearing every pre* field makes the next tap on any row, this one included,
                    // take the play branch.
                    playAudioOrVideo.stopMediaPlayer();
                    preButton = null;
                    preLinearLayout = null;
                    preImageView = null;
                    currentPosition = -1;
                }
            }
        });

        // Holders are recycled, so each bind re-derives expanded or collapsed state from
        // currentPosition and re-points the pre* fields at this holder if it now hosts the
        // expanded row.
        if ((int) musicHolder.itemView.getTag() == currentPosition) {
            musicHolder.button_use.setVisibility(View.VISIBLE);
            musicHolder.linearLayout.setVisibility(View.VISIBLE);
            musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music_play3x);
            preLinearLayout = musicHolder.linearLayout;
            preButton = musicHolder.button_use;
            preImageView = musicHolder.imageView_play;
            // Recomputed from the stored start; with startPosition 30 the end becomes 30000 plus
            // MUSIC_DURATION*1000 milliseconds.
            playAudioOrVideo.setEndPoint((int) (startPosition * 1000 + CommonConstants.MUSIC_DURATION * 1000));
            // A recorded drag restores the handles to their pixel coordinates; otherwise the bar
            // starts at 0 with a MUSIC_DURATION window.
            if (lsx != -1) {
                musicHolder.customSeekBar.setInit(true);
                musicHolder.customSeekBar.setLine1Position(lsx, lsy, lex, ley);
                musicHolder.customSeekBar.invalidate();
            } else {
                initCustomSeekBar(musicHolder.customSeekBar, list_localMusicBean.get(position).getDuration());
            }
        } else {
            // Collapses rows that are not expanded and resets their seek bar, clearing state a
            // recycled holder may carry from another row.
            musicHolder.button_use.setVisibility(View.GONE);
            musicHolder.linearLayout.setVisibility(View.GONE);
            musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music3x);
            initCustomSeekBar(musicHolder.customSeekBar, list_localMusicBean.get(position).getDuration());

        }

        musicHolder.customSeekBar.setDragListener(new CustomSeekBar.DragListener() {
            @Override
            public void onDragListener(float startProgress, float endProgress, float LSX, float LSY, float LEX, float LEY) {
                // The float is cast to int before multiplying, so fractions are dropped: a drag to
                // 12.7 seeks to 12000. The coordinates are saved for rebinding.
                playAudioOrVideo.seekMediaPlayer((int) startProgress * 1000);
                playAudioOrVideo.setEndPoint((int) endProgress * 1000);
                startPosition = startProgress;
                endPosition = endProgress;
                lsx = LSX;
                lsy = LSY;
                lex = LEX;
                ley = LEY;
            }
        });

        //        使用按钮单击事件
        musicHolder.button_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判定加载下标时的按钮状态
                if (preButtonUse != null) {
                    preButtonUse.setTextColor(Color.BLACK);
                    preButtonUse.setBackgroundColor(Color.rgb(255, 221, 0));
                }

                musicHolder.button_use.setBackgroundColor(Color.rgb(194, 194, 194));
                musicHolder.button_use.setTextColor(Color.WHITE);
                preButtonUse = musicHolder.button_use;

                Bundle bundle = new Bundle();
                bundle.putString("type", "localMusicName");
                bundle.putString("name", list_localMusicBean.get(position).getSong());
                bundle.putString("path", list_localMusicBean.get(position).getPath());
                // Sends the adapter-wide start truncated to whole seconds, e.g. 12.7 becomes 12.
                bundle.putInt("startPoint", (int) startPosition);
                EventBus.getDefault().post(bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_localMusicBean.size();
    }

    //切换H5界面音乐到本地音乐
    private void sendMsgToChangeH5VideoMusicActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "changeDefaultState");
        EventBus.getDefault().post(bundle);
    }


    class MusicHolder extends RecyclerView.ViewHolder {
        ImageView imageView_play;
        Button button_use;
        CustomSeekBar customSeekBar;
        TextView textView_name;
        RelativeLayout relativeLayout;
        LinearLayout linearLayout;

        public MusicHolder(View view) {
            super(view);
            imageView_play = view.findViewById(R.id.imageView_play_adapter);
            button_use = view.findViewById(R.id.button_user_adapter);
            customSeekBar = view.findViewById(R.id.customSeekBar_music_adapter);
            textView_name = view.findViewById(R.id.textView_music_title_adapter);
            relativeLayout = view.findViewById(R.id.contentLayout);
            linearLayout = view.findViewById(R.id.linearLayout_cut);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //    初始化seekBar
    private void initCustomSeekBar(CustomSeekBar customSeekBar, int duration) {
        // Duration arrives in milliseconds and is integer-divided to seconds, e.g. 185400 becomes
        // 185.
        customSeekBar.setMaxProgress(duration / 1000);
        customSeekBar.setStartPoint(0);
        customSeekBar.setEndPoint(CommonConstants.MUSIC_DURATION);
    }

    /**
     * 将数据写入到OSS中
     **/
    private void upLoadMusicFileToServer(final int position, final Button button) {
        // Kept in the field so the upload success callback can tag this button with the uploaded
        // URL.
        button_use = button;
        showLoadingDialog2();
        File file = new File(list_localMusicBean.get(position).getPath());
        List<File> files = new ArrayList<File>();
        files.add(file);

        // On success with error 0, the data part is round-tripped through JSON to parse it as
        // OssModelBean and the file upload starts; any other error code shows the server message.
        RequestParams params = new RequestParams("https://api.service.example/v3/oss/signature");
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                RequestResultBean requestResultBean = new Gson().fromJson(result, RequestResultBean.class);
                String dataJson = new Gson().toJson(requestResultBean.getData());

                if (requestResultBean.getError() == 0) {
                    OssModelBean ossModelBean = new Gson().fromJson(dataJson, OssModelBean.class);
                    /**上传文件到OSS中**/
                    uploadFileToOss(ossModelBean, position);
                } else {
                    ToastUtil.show(requestResultBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                uploadDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                uploadDialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the loading dialog from
                // showLoadingDialog2 is always dismissed.
                disMissDialog();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    //上传文件上OSS中
    private void uploadFileToOss(OssModelBean ossModelBean, int position) {
        File file = new File(list_localMusicBean.get(position).getPath());
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        /**设置Uploaddialog的可取消性*/
        this.uploadDialog.customShow(true);
        // This adapter is the callback, so the upload thread reports through onSuccess, progress
        // and the other overrides below.
        new UploadImagesThread(fileList, this, ossModelBean).start();
    }

    @Override
    public void onSuccess(String responseInfo, int type) {
        uploadImgBean = new Gson().fromJson(responseInfo, UploadImgBean.class);

        Bundle bundle = new Bundle();
        bundle.putString("type", "music_data");
        bundle.putString("name", list_localMusicBean.get(type).getSong());
        // The start point here comes from the player, not from startPosition.
        bundle.putInt("startPoint", playAudioOrVideo.getStartTime());
        bundle.putString("url", uploadImgBean.getData().getUrl());
        EventBus.getDefault().post(bundle);
        button_use.setTag(uploadImgBean.getData().getUrl());
    }

    @Override
    public void onError(String msg, int type) {

    }

    @Override
    public void onCancelled(String msg, int type) {

    }

    @Override
    public void onFinished(int type) {

    }

    @Override
    public void progress(long count, long current, int type) {
        uploadDialog.setCurrentImage(1);
        // Percentage of bytes sent: 512 of 2048 gives 25.
        uploadDialog.setMessage((int) (1.0f * current / count * 100));

        if (count == current) {
            uploadDialog.setUploadFinish("上传完成");
        }
    }


    //    显示Dialog
    public LoadingDailog showLoadingDialog2() {
        // Each call builds a new dialog and overwrites dailog, so disMissDialog only closes the
        // most recent one.
        dailog = loadingDailog.create();
        ImageView imageView = dailog.findViewById(R.id.progressBar1);
        // The progressBar1 background is cast to AnimationDrawable and started so the spinner
        // animates.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        dailog.show();
        return dailog;
    }

    //    移除Dialog
    private void disMissDialog() {
        if (dailog != null) {
            dailog.dismiss();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2 carries progress in arg1; arg1 equal to 1 marks the upload as finished.
            switch (msg.what) {
                case 2:
                    uploadDialog.setCurrentImage(1);
                    uploadDialog.setMessage(msg.arg1);
                    if (msg.arg1 == 1) {
                        uploadDialog.setUploadFinish("上传完成");
                    }
                    break;
            }
        }
    };
}
