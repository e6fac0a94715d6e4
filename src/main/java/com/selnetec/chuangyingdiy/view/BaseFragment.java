/*
 * Base fragment that builds its screen through subclass hooks, sends data requests back into the
 * subclass and runs one shared loading dialog around them. onCreate builds the dialog and wait
 * layer; onCreateView then calls initView, binds views, records the host activity, and runs
 * obtainData, initEvent and initAction in that order. requestTask with no parameters shows the
 * dialog and posts a 60-second timeout; getSuccess and getFail route results to onSuccess and
 * onError, which close it. lifecycleSubject emits PAUSE, STOP and DESTROY so that streams wrapped
 * by controlLife end at the matching event.
 */
package com.selnetec.chuangyingdiy.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean;
import com.selnetec.chuangyingdiy.presenter.iview.IProjectView;
import com.selnetec.chuangyingdiy.utils.RequestData;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.view.widget.ProgressDialog;
import com.selnetec.chuangyingdiy.view.widget.loadLayout.LoadLayout;
import com.cykjlibrary.net.LifeCycleEvent;
import com.cykjlibrary.util.ActivityStackManager;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.WaitLayer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import org.xutils.image.ImageOptions;
import org.zackratos.ultimatebar.UltimateBar;

//类描述：dialog是全局的，因此需要用到的时候只需要通过requestTask(int)获取数据，在onSuccess和onError中统一取消dailog

public abstract class BaseFragment extends Fragment implements IProjectView, RequestData {

	private boolean isFragmentVisible;

	private boolean isViewReady;
	protected boolean isLoaded;

	/**
	 * Static, so every instance shares it; each onCreate overwrites it with that fragment's
	 * activity.
	 */
	public static Context context;
	//控件全局变量
	public WaitLayer loadingDilog;
	private LoadingDailog dailog;
	private AnimationDrawable animationDrawable;
	private LoadLayout mLoadLayout;
	private ActivityStackManager mStackManager;

	public static final int INIT = 3;
	public static final int REFRESH = 4;
	public static final int LOADMORE = 5;
	private ProgressDialog mProgressDialog;
	private UltimateBar ultimateBar;

	protected RequestData requestData = null; // Fragment中调用requestTask方法后，将会根据requestType调用onRequestData方法。

	public ImageOptions.Builder imageOptions = new ImageOptions
			.Builder()
			.setCrop(false)
			.setFailureDrawableId(R.mipmap.empty)
			.setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
			.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
	/**
	 * 生命周期绑定。
	 */
	@Override
	public PublishSubject<LifeCycleEvent> getLifeSubject() {
		return lifecycleSubject;
	}

	/**
	 * A PublishSubject only passes on events sent after subscription, so a stream subscribed after
	 * a pause still waits for the next PAUSE.
	 */
	public PublishSubject<LifeCycleEvent> lifecycleSubject = PublishSubject.create();

	/**
	 * The returned transformer completes the upstream at the first emission equal to event; with
	 * DESTROY, a stream survives PAUSE and STOP and ends in onDestroy, and take(1) stops listening
	 * after that match.
	 */
	public <T> ObservableTransformer<T, T> controlLife(final LifeCycleEvent event) {
		return new ObservableTransformer<T, T>() {
			@Override
			public ObservableSource<T> apply(Observable<T> upstream) {
				return upstream.takeUntil(lifecycleSubject.filter(new Predicate<LifeCycleEvent>() {
					@Override
					public boolean test(LifeCycleEvent emitted) throws Exception {
						return emitted.equals(event);
					}
				}).take(1));
			}
		};
	}

	/**
	 * Only what == 2 is handled; it is the timeout posted by requestTask and closes the shared
	 * dialog.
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
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Dropping the support library's saved fragment state before super.onCreate keeps child
		// fragments from being restored out of the bundle.
		if (savedInstanceState != null) {
			savedInstanceState.remove("android:support:fragments");
		}
		super.onCreate(savedInstanceState);
		context = getActivity();
		initDialog();
		// BaseFragment itself implements RequestData, so this check holds for every subclass and
		// requestTask calls back into this fragment.
		if (this instanceof RequestData) {
			requestData = (RequestData) this;
		}
		loadingDilog = new WaitLayer(getActivity(), WaitLayer.DialogType.MODAL);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// initView must return a non-null view for ButterKnife to bind; obtainData runs before
		// initEvent, so it cannot rely on listeners set there.
		View view = initView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, view);
		init();
		obtainData();
		initEvent();
		initAction();
		return view;
	}


	private void init() {
		mStackManager = ActivityStackManager.getInstance();
		mStackManager.pushOneActivity(getActivity());
	}


	@Override
	public void onPause() {
		// The event is sent before super so streams bound to PAUSE end first.
		lifecycleSubject.onNext(LifeCycleEvent.PAUSE);
		super.onPause();
	}

	@Override
	public void onStop() {
		lifecycleSubject.onNext(LifeCycleEvent.STOP);
		super.onStop();
	}


	//初始化控件点击事件
	protected abstract void initEvent();

	/**
	 * 抽象方法：用于完成复杂的初始化动作
	 */
	protected abstract void initAction();


	/**
	 * 绑定界面中的控件，该方法会在导入布局文件时会被调用
	 */
	public abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

	/**
	 * 获取数据
	 */
	protected abstract void obtainData();

	private void initDialog() {
		//加载
		dailog = new LoadingDailog.Builder(getActivity())
				.setCancelable(false)
				.setCancelOutside(false)
				.setShowMessage(false)
				.create();
		// The dialog layout has to supply progressBar1 with an AnimationDrawable background, or
		// these casts fail.
		ImageView imageView = (ImageView) dailog.findViewById(R.id.progressBar1);
		//加载圈帧动画
		animationDrawable = (AnimationDrawable) imageView.getBackground();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dailog != null) {
			dailog.dismiss();
		}
		lifecycleSubject.onNext(LifeCycleEvent.DESTROY);
		// A null token clears every pending message, so a timeout cannot fire after destroy.
		mHandler.removeCallbacksAndMessages(null);
	}

	/********************************************************************************************/
	/******************************************网络请求*******************************************/
	/*********************************************************************************************/

	public void requestTask(int requestType, String... params) {
		// With parameters the request is forwarded without a dialog; with none, e.g.
		// requestTask(1), the dialog is shown first.
		if (params.length > 0) {
			if (requestData != null) {
				requestData.onRequestData(requestType, params);
			}
		} else {
			if (dailog != null) {
				if (animationDrawable != null) {
					animationDrawable.start();
				}

				dailog.show();
				// Clearing before posting restarts the timeout: two calls ten seconds apart close
				// the dialog at 70 seconds, not 60.
				mHandler.removeMessages(2);
				mHandler.sendEmptyMessageDelayed(2, 60000);
			}
			if (requestData != null) {
				requestData.onRequestData(requestType, params);
			}
		}
	}

	@Override
	public void getSuccess(int status, Object data, int dataType, String message) {
		// With null data the message is shown and the dialog is closed; onSuccess runs only for
		// non-null data.
		if (data == null) {
			SmartToast.showText(message);
			dismissLoadingDilog();
		} else {
			if (!(data instanceof String)) {
				if (data instanceof RequestResultBean) {
					RequestResultBean model = (RequestResultBean) data;
				}
			}
			onSuccess(status, data, dataType);
		}
	}

	@Override
	public void getFail(int type, int status, String msg, int resultType) {
		onError(type, status, msg, resultType);
	}

	/**
	 * @param requestType 请求类型。
	 * @param data        服务器返回的数据。
	 * @param resultType  返回数据的类型。
	 * @description 请求成功后的回调。
	 */
	public void onSuccess(int requestType, Object data, int resultType) {
		// Subclasses that override this should call super, or the dialog stays up until the
		// timeout.
		dismissLoadingDilog();
	}


	/**
	 * @param requestType 请求类型
	 * @param status      服务器返回的响应码
	 * @param msg         返回的提示消息
	 * @param resultType  返回数据的类型。
	 * @description 请求失败后的回调。
	 */
	public void onError(int requestType, int status, String msg, int resultType) {
		// As with onSuccess, overrides need super to close the dialog.
		dismissLoadingDilog();
	}

	/***************************************加载提示框********************************************/

	public void showLoadingDilog(String message) {
		// Shows the shared dialog without starting its animation or a timeout; message is not
		// used.
		if (dailog != null) {
			dailog.show();
		} else dailog.dismiss();
	}

	/**
	 * Builds a separate dialog on each call; dismissLoadingDilog only touches the shared one, so
	 * the caller must dismiss the returned one.
	 */
	public LoadingDailog showLoadingDialog2() {
		LoadingDailog dailog = new LoadingDailog.Builder(getContext())
				.setCancelable(false)
				.setCancelOutside(false)
				.setShowMessage(false)
				.create();
		ImageView imageView = (ImageView) dailog.findViewById(R.id.progressBar1);
		//加载圈帧动画
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
		dailog.show();
		return dailog;
	}


	public void dismissLoadingDilog() {
		// Only a showing dialog is handled; stopping the animation lets the next requestTask start
		// it again.
		if (dailog != null && dailog.isShowing()) {
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
			dailog.dismiss();
		}
	}

}
