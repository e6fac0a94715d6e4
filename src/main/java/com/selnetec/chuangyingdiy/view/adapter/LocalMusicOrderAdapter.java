/*
 * Lists local songs and lets the user preview, trim and pick one. Tapping a row expands it,
 * showing a use button and a trim bar. The tap collapses the row expanded before it, and a second
 * tap on the same row collapses it and stops playback. Playback runs on the shared player through
 * the single-thread executor, from the trim start for MUSIC_DURATION seconds. The first use tap
 * uploads the file in two steps: a signature request over xUtils, then UploadImagesThread with
 * this adapter as its callback. Each result goes out as an EventBus Bundle of type "music_data",
 * and the URL is cached in the button's tag so later taps post straight away.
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

public class LocalMusicOrderAdapter extends RecyclerView.Adapter implements XUploadFilesCallback {

	private LayoutInflater layoutInflater;
	private OnItemClickListener onItemClickListener;
	private List<LocalMusicBean> list_localMusicBean;
	private Context context;
	/**
	 * Static, so every instance shares it, and each new adapter replaces the player.
	 */
	public static PlayAudioOrVideo playAudioOrVideo;
	/**
	 * These point at the views of the row that is expanded now, so the next tap can hide or reset
	 * them without a rebind.
	 */
	private Button preButton=null;
	private LinearLayout preLinearLayout=null;
	private ImageView preImageView=null;
	private Button preButtonUse=null;
	/**
	 * The adapter position of the expanded row, or -1 when none is expanded.
	 */
	private int currentPosition=-1;
	/**
	 * The use button whose upload is running; onSuccess stores the returned URL in its tag.
	 */
	private Button button_use;
	private UploadDialog uploadDialog;
	private UploadImgBean uploadImgBean;
	private LoadingDailog dailog;
	private LoadingDailog.Builder loadingDailog;
	private ExecutorService executorSingleService;
	//更新上传进度
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 2:
					uploadDialog.setCurrentImage(1);
					uploadDialog.setMessage(msg.arg1);
					if(msg.arg1==1){
						uploadDialog.setUploadFinish("上传完成");
					}
					break;
				default:
					break;
			}
		}
	};
	public LocalMusicOrderAdapter(Context context, List<LocalMusicBean> list,
								  PlayAudioOrVideo player, ExecutorService executorSingleService) {
		this.context=context;
		this.list_localMusicBean=list;
		layoutInflater=LayoutInflater.from(context);
		playAudioOrVideo=player;
		this.executorSingleService=executorSingleService;
		// One upload dialog serves every upload from this adapter.
		uploadDialog = new UploadDialog(context, R.style.customDialog, R.layout.dialpg_uploadfile, 0, 1, "");
		// Only the builder is kept; showLoadingDialog2 creates a new dialog from it each time.
		loadingDailog = new LoadingDailog.Builder(context)
				.setCancelable(false)
				.setCancelOutside(false)
				.setShowMessage(false);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view=layoutInflater.inflate(R.layout.adapter_music_online, null);
		return new MusicHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final MusicHolder musicHolder=(MusicHolder)viewHolder;
		// The position is stored so the check further down can tell whether this holder now shows
		// the expanded row.
		musicHolder.itemView.setTag(position);
		// Clearing the tag means a row that has been bound again uploads again on its next use
		// tap.
		musicHolder.button_use.setTag(null);
		musicHolder.textView_name.setText(list_localMusicBean.get(position).getSong());
		musicHolder.relativeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				sendMsgToChangeH5VideoMusicActivity();
				// Called with no null check, so setOnItemClickListener must be called before any
				// row is tapped.
				onItemClickListener.onItemClick(v, position);
				//改变当前控件以及上一个控件的状态
				if(preButton!=null){
					preButton.setVisibility(View.GONE);
				}
				if(preLinearLayout!=null){
					preLinearLayout.setVisibility(View.GONE);
				}
				// A second tap on the expanded row collapses it, stops playback and clears all
				// tracking back to -1.
				if(preButton!=null&&currentPosition==position){
					musicHolder.button_use.setVisibility(View.GONE);
					musicHolder.linearLayout.setVisibility(View.GONE);
					musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music3x);
					playAudioOrVideo.stopMediaPlayer();
					preButton=null;
					preLinearLayout=null;
					preImageView=null;
					currentPosition=-1;
				}else{
					currentPosition=position;
					musicHolder.button_use.setVisibility(View.VISIBLE);
					musicHolder.linearLayout.setVisibility(View.VISIBLE);
					musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music_play3x);
					if(preImageView!=null){
						preImageView.setBackgroundResource(R.mipmap.video_music3x);
					}
					preLinearLayout=musicHolder.linearLayout;
					preButton=musicHolder.button_use;
					preImageView=musicHolder.imageView_play;
					// -1 drops the drag state saved from the previous row, so a rebind starts this
					// row's trim bar fresh.
					lsx=-1;
					startPosition=musicHolder.customSeekBar.getStartPoint();
					playAudioOrVideo.resetMediaPlayer();
					// The data source must be set before seeking. Example with a start point of 12
					// s: it seeks to 12000 ms and ends at 12000 + MUSIC_DURATION*1000 ms.
					executorSingleService.execute(new Runnable() {
						@Override
						public void run() {
							try {
								playAudioOrVideo.setDataSourceMediaPlay(list_localMusicBean.get(position).getPath());
								playAudioOrVideo.seekMediaPlayer((int)(musicHolder.customSeekBar.getStartPoint()*1000f));
								playAudioOrVideo.setEndPoint((int)(musicHolder.customSeekBar.getStartPoint()*1000f)+ CommonConstants.MUSIC_DURATION*1000);
							}catch (Exception e) {
								// Any failure while preparing is only logged; the row stays
								// expanded with nothing playing.
								Log.i("KFC", "文件出错");
							}
						}
					});
				}
			}

		});
		// This holder now shows the expanded row, for example after scrolling back to it. The
		// references are pointed at its views again, and the end point is reapplied from the saved
		// start.
		if(((int)(musicHolder.itemView.getTag()))==currentPosition){
			musicHolder.button_use.setVisibility(View.VISIBLE);
			musicHolder.linearLayout.setVisibility(View.VISIBLE);
			musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music_play3x);
			preLinearLayout=musicHolder.linearLayout;
			preButton=musicHolder.button_use;
			preImageView=musicHolder.imageView_play;
			playAudioOrVideo.setEndPoint((int)((startPosition*1000)+CommonConstants.MUSIC_DURATION*1000));
			//设置上次拖动后的状态
			if(lsx!=-1){
				musicHolder.customSeekBar.setInit(true);
				musicHolder.customSeekBar.setLine1Position(lsx, lsy, lex, ley);
				musicHolder.customSeekBar.invalidate();
			}else{
				initCustomSeekBar(musicHolder.customSeekBar, list_localMusicBean.get(position).getDuration());
			}
		}else{
			musicHolder.button_use.setVisibility(View.GONE);
			musicHolder.linearLayout.setVisibility(View.GONE);
			musicHolder.imageView_play.setBackgroundResource(R.mipmap.video_music3x);
			initCustomSeekBar(musicHolder.customSeekBar, list_localMusicBean.get(position).getDuration());
		}
		// Only one row's trim is remembered, because each drag writes the adapter fields. left and
		// right are seconds cut to whole numbers, so 12.7 seeks to 12000 ms.
		musicHolder.customSeekBar.setDragListener(new CustomSeekBar.DragListener(){

			@Override
			public void onDragListener(float left, float right,float lsx,float lsy,float lex,float ley) {
				playAudioOrVideo.seekMediaPlayer(((int)left)*1000);
				playAudioOrVideo.setEndPoint(((int)right)*1000);
				startPosition=left;
				endPosition=right;
				LocalMusicOrderAdapter.this.lsx=lsx;
				LocalMusicOrderAdapter.this.lsy=lsy;
				LocalMusicOrderAdapter.this.lex=lex;
				LocalMusicOrderAdapter.this.ley=ley;
			}

		});
		// The button used before goes back to black on yellow, and this one turns white on grey.
		musicHolder.button_use.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				//改变颜色值
				if(preButtonUse!=null){
					preButtonUse.setTextColor(Color.BLACK);
					preButtonUse.setBackgroundColor(Color.rgb(255, 221, 0));
				}
				musicHolder.button_use.setBackgroundColor(Color.rgb(194, 194, 194));
				musicHolder.button_use.setTextColor(Color.WHITE);
				preButtonUse=musicHolder.button_use;
				// A null tag means this song has no uploaded URL yet, so it is uploaded; otherwise
				// the cached URL is posted at once.
				if(musicHolder.button_use.getTag()==null){
					//存储使用的按钮,为了修改获取的地址链接的值
					button_use=musicHolder.button_use;
					upLoadMusicFileToServer(position, musicHolder.button_use);
				}else{
					Bundle b=new Bundle();
					b.putString("type", "music_data");
					b.putString("name", list_localMusicBean.get(position).getSong());
					b.putInt("startPoint", playAudioOrVideo.getStartTime());
					b.putString("url", musicHolder.button_use.getTag().toString());
					EventBus.getDefault().post(b);
				}
			};

		});
	}

	@Override
	public int getItemCount() {
		// The list must not be null.
		return list_localMusicBean.size();
	}

	//修改Activity绑定的数据
	private void sendMsgToChangeH5VideoMusicActivity(){
		Bundle b=new Bundle();
		b.putString("type", "changeDefaultState");
		EventBus.getDefault().post(b);
	}

	/**
	 * The trim window, in seconds, of the expanded row. It is set by tapping a row and by
	 * dragging.
	 */
	private float startPosition;
	private float endPosition;
	//X起点
	private float lsx=-1;
	//Y起点
	private float lsy;
	//X终点
	private float lex;
	//Y终点
	private float ley;
	class MusicHolder extends  RecyclerView.ViewHolder{
		RelativeLayout relativeLayout;
		TextView textView_name;
		ImageView imageView_play;
		Button button_use;
		CustomSeekBar customSeekBar;
		LinearLayout linearLayout;
		public MusicHolder(View itemView) {
			super(itemView);
			imageView_play=(ImageView)itemView.findViewById(R.id.imageView_play_adapter);
			button_use=(Button)itemView.findViewById(R.id.button_user_adapter);
			customSeekBar=(CustomSeekBar)itemView.findViewById(R.id.customSeekBar_music_adapter);
			textView_name=(TextView)itemView.findViewById(R.id.textView_music_title_adapter);
			relativeLayout=(RelativeLayout)itemView.findViewById(R.id.contentLayout);
			linearLayout=(LinearLayout)itemView.findViewById(R.id.linearLayout_cut);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener=onItemClickListener;
	}

	private void initCustomSeekBar(CustomSeekBar customSeekBar,int duration){
		// The duration arrives in milliseconds and becomes whole seconds, so 185400 gives 185. The
		// window is reset to 0 through MUSIC_DURATION.
		customSeekBar.setMaxProgress(duration/1000);
		customSeekBar.setStartPoint(0);
		customSeekBar.setEndPoint(CommonConstants.MUSIC_DURATION);
	}

	//处理本地歌曲链接上传服务器后返回本地的链接
	@Override
	public void onSuccess(String data, int index) {
		// The song name comes from the row expanded when the upload finishes, not from the
		// position the upload started with. Caching the URL on button_use lets its next tap skip
		// the upload.
		uploadImgBean=new Gson().fromJson( data, UploadImgBean.class);
		Bundle b=new Bundle();
		b.putString("type", "music_data");
		b.putString("name", list_localMusicBean.get(currentPosition).getSong());
		b.putInt("startPoint", playAudioOrVideo.getStartTime());
		b.putString("url", uploadImgBean.getData().getUrl());
		EventBus.getDefault().post(b);
		button_use.setTag(uploadImgBean.getData().getUrl());
	}

	@Override
	public void onError(String data, int index) {
		// Goes through the handler so the dialog and toast run on the handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				uploadDialog.dismiss();
				ToastUtil.show("上传失败");
			}
		});
	}

	@Override
	public void onCancelled(String data, int index) {
	}

	@Override
	public void progress(long total, long current, int index) {
		uploadDialog.setCurrentImage(1);
		// Example: 512 of 2048 bytes gives 25; the finished text appears once current equals
		// total.
		uploadDialog.setMessage((int) ((current*1f/total)*100));
		if(total==current){
			uploadDialog.setUploadFinish("上传完成");
		}
	}

	@Override
	public void onFinished( int index) {

	}

	private void upLoadMusicFileToServer(final int position, final Button button) {
		showLoadingDialog2();
		final File file = new File(list_localMusicBean.get(position).getPath());
		final List<File> files = new ArrayList<>();
		files.add(file);
		// A POST with no parameters. An error of 0 means the data field is re-serialized and read
		// as OssModelBean. Any other value shows the server's message and uploads nothing.
		RequestParams params = new RequestParams("https://upload.example/v3/oss/signature");
		x.http().post(params, new Callback.ProgressCallback<String>() {
			@Override
			public void onSuccess(String result) {
				RequestResultBean requestResultBean = new Gson().fromJson(result, RequestResultBean.class);
				String json_data = new Gson().toJson(requestResultBean.getData());
				if (requestResultBean.getError() == 0) {
					OssModelBean ossModelBean = new Gson().fromJson(json_data, OssModelBean.class);
					uploadFileToOss(ossModelBean, position);
				} else {
					ToastUtil.show(requestResultBean.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				uploadDialog.dismiss();
				ToastUtil.show("上传失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				uploadDialog.dismiss();
			}

			@Override
			public void onFinished() {
				// Runs after success, error or cancel alike, so the loading dialog always closes.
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

	private void uploadFileToOss(OssModelBean ossModelBean, final int position) {
		// Sends one file; the index passed to the callbacks refers to this list. The upload dialog
		// is shown before the thread starts, so progress has a dialog to update.
		File file = new File(list_localMusicBean.get(position).getPath());
		List<File> files = new ArrayList<>();
		files.add(file);
		uploadDialog.customShow(true);
		UploadImagesThread uploadImagesThread = new UploadImagesThread(files, this, ossModelBean);
		uploadImagesThread.start();
	}

	public LoadingDailog showLoadingDialog2(){
		// Each call creates a new dialog. Its progressBar1 background must be an
		// AnimationDrawable, or the cast throws.
		dailog = loadingDailog.create();
		ImageView imageView = (ImageView) dailog.findViewById(R.id.progressBar1);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
		dailog.show();
		return dailog;
	}
	private void disMissDialog() {
		// Only the most recently created dialog is dismissed.
		if (dailog != null) {
			dailog.dismiss();
		}
	}
}
