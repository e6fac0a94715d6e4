/*
 * Shows the shared font list App.fonts in a ListViewEx and applies the tapped font through
 * OnFontSetCallBack. A tap works out the local file name from the font's URL. If the adapter
 * reports that file missing, an AlertView asks whether to download it, and confirming runs MyTask,
 * which starts downloadFile. fontPath and name are set on the tap and read later by the download,
 * so they carry state between the two steps. On success, the file path is recorded in
 * App.fontsData and stored before the font is applied.
 */
package com.selnetec.chuangyingdiy.view.widget.posterViews;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnFontSetCallBack;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.activity.PosterEditActivity;
import com.selnetec.chuangyingdiy.view.adapter.FontsSelectPotserAdapter;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FontsSelectView extends LinearLayout implements AdapterView.OnItemClickListener, OnItemClickListener, OnDismissListener {
	private Context context;
	
	/**
	 * Source URL of the last tapped font; onItemClick sets it and downloadFile reads it.
	 */
	private String fontPath = "";
	private String fontName = "";
	private ListViewEx listView;
	private FontsSelectPotserAdapter adapter;
	/**
	 * Local file name of the tapped font: the list entry's name plus the extension from its URL,
	 * e.g. "Kai.ttf". It is the download target under App.fontDir and the key stored in
	 * App.fontsData.
	 */
	private String name;
	private UploadDialog uploadDialog;
	private AlertView mAlertView;
	
	private OnFontSetCallBack onFontSetCallBack;
	private int index;
	
	/**
	 * Must be set before any row is tapped, because both the already-downloaded path and the
	 * download success path call it without a null check.
	 */
	public void setOnFontSetCallBack(OnFontSetCallBack onFontSetCallBack) {
		this.onFontSetCallBack = onFontSetCallBack;
	}
	
	/**
	 * Only this constructor builds the list; the attribute constructors leave the view empty and
	 * context unset.
	 */
	public FontsSelectView(Context context, int index) {
		super(context);
		this.context = context;
		this.index = index;
		initData();
	}
	
	public FontsSelectView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FontsSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private void initData() {
		listView = new ListViewEx(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		listView.setLayoutParams(params);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
        // The adapter and onItemClick both read App.fonts, so a row position maps directly to the
        // entry at that index.
        adapter = new FontsSelectPotserAdapter(App.fonts, context);
		listView.setAdapter(adapter);
		addView(listView);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FontsNewBean.ListBean.FontlistBean bean = App.fonts.get(position);
		fontPath = bean.getFonturl();
		if (fontPath == null) return;
		// Takes the text after the last slash, so a URL ending in ".../abc.ttf" gives "abc.ttf".
		fontName = fontPath.substring(fontPath.lastIndexOf("/") + 1, fontPath.length());
		// Keeps the extension but swaps in the entry's display name, so entry "Kai" with "abc.ttf"
		// gives "Kai.ttf". fontName must contain a dot, or index 1 is out of range.
		name = bean.getName() + "." + fontName.split("\\.")[1];
		// When the file is missing, the user is asked first and the download only starts from the
		// dialog's item callback. Otherwise the font is applied at once with the full path and the
		// name without its extension.
		if (!adapter.judgeFontExits(name)) {
			mAlertView = new AlertView("未下载字体", "本地未检测到对应字体，是否下载字体",
					"取消", new String[]{"确定"}, null, context, AlertView.Style.Alert, this)
					.setCancelable(true).setOnDismissListener(this);
			mAlertView.show();
		} else {
			onFontSetCallBack.setFontTypeface(App.fontDir + name, name.split("\\.")[0]);
		}
	}
	
	private void setFontStyle() {
		PosterEditActivity.bean.getContent().get(PosterEditActivity.currentObjIndex).getIn().getCss().setFontFamily(name);
		PosterEditActivity.changeTextFont(PosterEditActivity.
				bean.getContent().get(PosterEditActivity.currentObjIndex), name, App.fontsData);
	}
	
	@Override
	public void onDismiss(Object o) {
	}
	
	/**
	 * Called by the AlertView; position 0 is the single confirm entry, so cancelling or any other
	 * position does nothing.
	 */
	@Override
	public void onItemClick(Object o, int position) {
		if (position == 0) {
			mAlertView.dismiss();
			//下载该字体
			uploadDialog = new UploadDialog(context, R.style.customDialog, R.layout.dialpg_uploadfile, 1, 1, "正在下载");
			uploadDialog.customShow(true);
			// The task's background step only starts the HTTP request; progress and results arrive
			// through the callback in downloadFile.
			new MyTask<>().execute();
		}
	}
	
	class MyTask<T> extends AsyncTask<Void, Integer, Integer> {
		public MyTask() {
			Log.e("drdrdr", "dsadasda");
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Integer done) {
			super.onPostExecute(done);
		}
		
		@Override
		protected Integer doInBackground(Void... voids) {
			downloadFile();
			return null;
		}
		
	}
	
	private void downloadFile() {
		// Saves to App.fontDir + name, the same path that onItemClick checks for and passes to the
		// callback.
		RequestParams params = new RequestParams(fontPath);
		params.setSaveFilePath(App.fontDir + name);
		x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onWaiting() {}
			
			@Override
			public void onStarted() {}
			
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// Turns byte counts into a whole percentage for the dialog, e.g. 500 of 2000 bytes
				// gives 25.
				uploadDialog.setMessage((int) (current / (float) total * 100));
			}
			
			@Override
			public void onSuccess(File file) {
				uploadDialog.dismiss();
				//存本地
				App.fontsData.getFonts().put(FontsSelectView.this.name, file.toString());
				SPUtils.saveObj2SP(context, App.fontsData, "downloadFonts");
				SmartToast.showText("下载成功");
				adapter.notifyDataSetChanged();
				onFontSetCallBack.setFontTypeface(file.getPath(), name.split("\\.")[0]);
				
			}
			
			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				// On failure the dialog closes and nothing is recorded, so tapping the row again
				// offers the download again.
				e.printStackTrace();
				SmartToast.showText("下载失败，请检查网络和SD卡");
				uploadDialog.dismiss();
			}
			
			@Override
			public void onCancelled(Callback.CancelledException e) {}
			
			@Override
			public void onFinished() {}
		});
	}
	
}
