/*
 * Base of the app's screens. onCreate registers the activity in a shared stack and builds the one
 * shared loading dialog before the subclass hooks run. Requests go out through requestTask, which
 * may show that dialog, to the subclass's onRequestData. Results return through getSuccess and
 * getFail to onSuccess and onError, whose base versions close the dialog. Pause, stop and destroy
 * are pushed on a PublishSubject handed out by getLifeSubject, and the class also offers
 * caller-owned loading dialogs and status bar helpers.
 */
package com.selnetec.chuangyingdiy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.net.RetrofitUtil;
import com.selnetec.chuangyingdiy.presenter.iview.IProjectView;
import com.selnetec.chuangyingdiy.utils.RequestData;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.cykjlibrary.net.LifeCycleEvent;
import com.cykjlibrary.util.ActivityStackManager;
import com.cykjlibrary.util.LoadingDailog;

import io.reactivex.subjects.PublishSubject;

import org.xutils.image.ImageOptions;

//类描述：dialog是全局的，因此需要用到的时候只需要通过requestTask(int)获取数据，在onSuccess和onError中统一取消dailog
//onCreate中依次调用 setContentLayout(子类在其中setContentView并ButterKnife.bind) -> initView -> obtainData -> initEvent

public abstract class BaseActivity extends AbstractActivity implements IBaseActivity, IProjectView, RequestData {

	/**
	 * 正在编辑的海报，列表界面赋值，编辑界面读取和清空
	 */
	public static WorkBean workBean;

	/**
	 * The one shared loading dialog: requestTask shows it, and dismissLoadingDilog closes it.
	 */
	private LoadingDailog dailog;
	/**
	 * The frame animation of the shared dialog's spinner, kept so it can be stopped when the
	 * dialog closes.
	 */
	private AnimationDrawable animationDrawable;
	private ActivityStackManager mStackManager;

	public ImageOptions.Builder imageOptions = new ImageOptions
			.Builder()
			.setCrop(false)
			.setFailureDrawableId(R.mipmap.empty)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
			.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);

	/**
	 * A PublishSubject only delivers events emitted after a subscriber joins, so a subscription
	 * made late misses earlier lifecycle events.
	 */
	public PublishSubject<LifeCycleEvent> lifecycleSubject = PublishSubject.create();

	/**
	 * 生命周期绑定。
	 */
	@Override
	public PublishSubject<LifeCycleEvent> getLifeSubject() {
		return lifecycleSubject;
	}

	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds the
	 * activity. Message 2 is the timeout that requestTask posts and dismissLoadingDilog removes.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				//加载超时处理
				case 2:
					dismissLoadingDilog();
					break;
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any subclass hook, so requests started from initView or obtainData come
		// after it.
		RetrofitUtil.installXutilsHostRewrite();
		mStackManager = ActivityStackManager.getInstance();
		mStackManager.pushOneActivity(this);
		// The dialog must exist before the hooks run, since obtainData may already call
		// requestTask.
		initDialog();
		setContentLayout();
		initView();
		obtainData();
		initEvent();
	}

	/**
	 * 初始化控件，子类可覆盖（须调用super）
	 */
	@Override
	protected void initView() {
	}

	private void initDialog() {
		//加载
		dailog = new LoadingDailog.Builder(this)
				.setCancelable(false)
				.setCancelOutside(false)
				.setShowMessage(false)
				.create();
		// The dialog layout must contain progressBar1 with an AnimationDrawable background, or
		// this lookup and cast fail.
		ImageView imageView = (ImageView) dailog.findViewById(R.id.progressBar1);
		//加载圈帧动画
		animationDrawable = (AnimationDrawable) imageView.getBackground();
	}

	@Override
	protected void onPause() {
		lifecycleSubject.onNext(LifeCycleEvent.PAUSE);
		super.onPause();
	}

	@Override
	protected void onStop() {
		lifecycleSubject.onNext(LifeCycleEvent.STOP);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the shared dialog and drops any pending timeout, so neither outlives the
		// activity.
		if (dailog != null) {
			dailog.dismiss();
		}
		lifecycleSubject.onNext(LifeCycleEvent.DESTROY);
		mHandler.removeCallbacksAndMessages(null);
	}

	/********************************************************************************************/
	/******************************************网络请求*******************************************/
	/*********************************************************************************************/

	/**
	 * 不带参数时显示全局加载框（60秒超时），带参数时直接请求。
	 */
	public void requestTask(int requestType, String... params) {
		// Only a call with no params shows the shared dialog and starts its timeout;
		// requestTask(2, "login") skips both. The params reach onRequestData either way.
		if (params.length == 0) {
			if (dailog != null) {
				if (animationDrawable != null) {
					animationDrawable.start();
				}
				dailog.show();
				// If no result arrives within 60000 ms, message 2 closes the dialog; a result that
				// comes first removes the message.
				mHandler.sendEmptyMessageDelayed(2, 60000);
			}
		}
		onRequestData(requestType, params);
	}

	@Override
	public void getSuccess(int status, Object data, int dataType, String message) {
		// A null payload counts as a failed answer: the dialog closes, the server message is
		// toasted, and onSuccess is not called.
		if (data == null) {
			dismissLoadingDilog();
			SmartToast.showText(message);
		} else {
			onSuccess(status, data, dataType);
		}
	}

	@Override
	public void getFail(int type, int status, String msg, int resultType) {
		// Every failure goes to onError, whose base version closes the shared dialog.
		onError(type, status, msg, resultType);
	}

	/**
	 * @param requestType 请求类型。
	 * @param data        服务器返回的数据。
	 * @param resultType  返回数据的类型。
	 * @description 请求成功后的回调（覆盖时须调用super，以关闭加载框）。
	 */
	public void onSuccess(int requestType, Object data, int resultType) {
		dismissLoadingDilog();
	}

	/**
	 * @param requestType 请求类型
	 * @param status      服务器返回的响应码
	 * @param msg         返回的提示消息
	 * @param resultType  返回数据的类型。
	 * @description 请求失败后的回调（覆盖时须调用super，以关闭加载框）。
	 */
	public void onError(int requestType, int status, String msg, int resultType) {
		dismissLoadingDilog();
	}

	/***************************************加载提示框********************************************/

	/**
	 * 单独的加载框，由调用者关闭。
	 */
	public LoadingDailog showLoadingDialog2() {
		// This local shadows the dailog field, so dismissLoadingDilog never reaches this dialog.
		LoadingDailog dailog = new LoadingDailog.Builder(this)
				.setCancelable(false)
				.setCancelOutside(false)
				.setShowMessage(false)
				.create();
		startAnimation(dailog);
		dailog.show();
		return dailog;
	}

	/**
	 * 带文字的单独加载框，由调用者关闭。
	 */
	public LoadingDailog showMessageLoadingDialog2(String message) {
		LoadingDailog dailog = new LoadingDailog.Builder(this)
				.setMessage(message)
				.setCancelable(false)
				.setCancelOutside(false)
				.setShowMessage(true)
				.create();
		startAnimation(dailog);
		dailog.show();
		return dailog;
	}

	private void startAnimation(LoadingDailog dailog) {
		ImageView imageView = (ImageView) dailog.findViewById(R.id.progressBar1);
		//加载圈帧动画
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		// Each dialog's spinner is a frame animation that stays still until it is started.
		animationDrawable.start();
	}

	public void dismissLoadingDilog() {
		// Removing the timeout first stops an old timeout from closing a dialog that a later
		// request showed again.
		mHandler.removeMessages(2);
		// Leaves the dialog alone when it isn't showing, so onSuccess and onError may call this on
		// every result.
		if (dailog != null && dailog.isShowing()) {
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
			dailog.dismiss();
		}
	}

	/***************************************状态栏********************************************/

	/**
	 * 状态栏颜色，alpha(0-255)为叠加在颜色上的黑色透明度，0为原色。
	 */
	public void setStatusBarColor(int color, int alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// The translucent status flag must be cleared and bar background drawing enabled, or
			// the colour set below has no visible effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// a is the share of the colour left after darkening toward black: alpha 0 keeps the
			// colour and 255 gives black. With alpha 51, a is 0.8 and a red of 200 becomes 160;
			// the + 0.5 rounds to the nearest value.
			float a = 1 - alpha / 255f;
			int red = (int) (Color.red(color) * a + 0.5);
			int green = (int) (Color.green(color) * a + 0.5);
			int blue = (int) (Color.blue(color) * a + 0.5);
			window.setStatusBarColor(Color.argb(255, red, green, blue));
		}
	}

	/**
	 * @param darkText true为深色状态栏文字/图标（浅色背景），false为浅色
	 */
	public void setStatusBarMode(boolean darkText) {
		// The light status bar flag exists from API 23 on; older versions keep their default
		// icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			// Reads the current flags and changes only the light status bar bit, so other system
			// UI flags keep their values.
			int flags = decorView.getSystemUiVisibility();
			if (darkText) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decorView.setSystemUiVisibility(flags);
		}
	}

	/***************************************IBaseActivity********************************************/

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public String getResourceString(int strId) {
		return getString(strId);
	}

	@Override
	public String getResourceString(int strId, Object... obj) {
		return getString(strId, obj);
	}

	@Override
	public int getResourceColor(int colorId) {
		return ContextCompat.getColor(this, colorId);
	}

	@Override
	public Drawable getResourceDrawable(int drawableId) {
		return ContextCompat.getDrawable(this, drawableId);
	}
}
