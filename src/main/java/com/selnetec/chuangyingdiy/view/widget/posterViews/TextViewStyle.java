/*
 * Static helpers that turn the CSS-like strings of poster and video text elements into TextView
 * settings. Alignment names become gravity, weight names become Typeface style constants, and font
 * family names become typefaces loaded from downloaded files. Poster elements find their font file
 * through the App.fontsData map that FontsSelectView fills after a download. Video elements
 * instead look in App.fontDir for a .ttf file and then a .otf file. A nested AsyncTask can
 * download a font listed in App.fonts into App.fontDir.
 */
package com.selnetec.chuangyingdiy.view.widget.posterViews;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.model.bean.VideoEditBeanNew;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.utils.SmartToast;
import com.selnetec.chuangyingdiy.view.App;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TextViewStyle {
    /**
     * 字体对齐方式
     */
    public static TextView setTextViewAlign(TextView textView, String textAlign) {
        // Switching on a null string throws, and an unknown value leaves the current gravity
        // unchanged. "middle" gives the same full centering as "center".
        switch (textAlign) {
            case "left":
                textView.setGravity(Gravity.LEFT);
                break;
            case "center":
                textView.setGravity(Gravity.CENTER);
                break;
            case "right":
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case "middle":
                textView.setGravity(Gravity.CENTER);
                break;
            case "top":
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                break;
            case "bottom":
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
            default:
                break;
        }
        return textView;
    }

    /**
     * 字体粗细
     */
    public static TextView textBold(TextView textView, String style) {
        // Values other than "bold" and "normal" leave the typeface untouched.
        switch (style) {
            case "bold":
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                break;
            case "normal":
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }
        return textView;
    }

    public static TextView setTextStyle(TextView textView, WorkBean.WorkListBean.ContentBean bean) {
        // The weight is mapped to a style first, so it applies to the custom font and to the
        // default font alike.
        int style = setTextStyle(bean.getIn().getCss().getFontWeight());
        if (bean.getIn().getCss().getFontFamily() != null && !bean.getIn().getCss().getFontFamily().equals("normal")) {
            // The family string is the key into the downloaded-font map. A family with no entry
            // gives a null path; new File(null) then throws, and the catch shows a toast and
            // returns without changing the typeface.
            String path = App.fontsData.getFonts().get(bean.getIn().getCss().getFontFamily());
            try {
                // If the file at the path is missing, a null typeface is passed, so the default
                // font is used with the weight style.
                textView.setTypeface((new File(path).exists() ? Typeface.createFromFile(path) : null), style);
            } catch (Exception e) {
                e.printStackTrace();
                SmartToast.showText("部分字体为设置成功");
                return textView;
            }
        } else {
            textView.setTypeface(null, style);
        }
        return textView;
    }

    public static TextView setTextVideoStyle(TextView textView, VideoEditBeanNew.ListsBean.PagesBean.ElementsBean bean) {
        int style = setTextStyle(bean.getIn().getCss().getFontWeight());
        if (bean.getIn().getCss().getFontFamily() != null && !bean.getIn().getCss().getFontFamily().equals("normal")) {
            // Here the family is treated as a bare name and both extensions are tried, .ttf first.
            // If neither file exists, the typeface is left as it was, whereas setTextStyle still
            // applies the weight.
            String ttfPath = App.fontDir + bean.getIn().getCss().getFontFamily() + ".ttf";
            String otfPath = App.fontDir + bean.getIn().getCss().getFontFamily() + ".otf";
            File ttfFile = new File(ttfPath);
            File otfFile = new File(otfPath);
            try {
                if (ttfFile.exists()) {
                    textView.setTypeface(Typeface.createFromFile(ttfPath), style);
                    return textView;
                }
                if (otfFile.exists()) {
                    textView.setTypeface(Typeface.createFromFile(otfPath), style);
                    return textView;
                }
            } catch (Exception e) {
                e.printStackTrace();
                SmartToast.showText("部分字体为设置成功");
                return textView;
            }
        }
        return textView;
    }

    /**
     * Unknown names fall back to 0, the same value as Typeface.NORMAL, so the default branch
     * behaves like "normal".
     */
    public static int setTextStyle(String style) {
        int font = 0;
        switch (style) {
            case "normal":
                font = Typeface.NORMAL;
                break;
            case "bold":
                font = Typeface.BOLD;
                break;
            case "italic":
                font = Typeface.ITALIC;
                break;
            case "bold_italic":
                font = Typeface.BOLD_ITALIC;
                break;
            default:
                font = 0;
                break;
        }
        return font;
    }

    /**
     * Takes the font name as its first parameter; the background step only starts the request and
     * returns null.
     */
    static class DownLoadFont extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            downloadFile(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String done) {
            super.onPostExecute(done);
        }
    }

    /**
     * Downloads every App.fonts entry whose name, with spaces removed, equals fileName, e.g.
     * "MyFont" matches an entry named "My Font". With no match, nothing happens.
     */
    private static void downloadFile(String fileName) {
        for (int i = 0; i < App.fonts.size(); i++) {
            if (fileName.equals(App.fonts.get(i).getName().replace(" ", ""))) {
                // The saved file keeps the last segment of its URL, so it lands in App.fontDir
                // under the URL's file name rather than the display name.
                String fontFileName = App.fonts.get(i).getFonturl().substring(App.fonts.get(i).getFonturl().lastIndexOf("/") + 1, App.fonts.get(i).getFonturl().length());
                File fileDir = new File(App.fontDir);
                if (!fileDir.exists()) {
                    // The directory is created before the request so that the save path has a
                    // parent.
                    fileDir.mkdirs();
                }
                String fontPath = App.fonts.get(i).getFonturl();
                RequestParams params = new RequestParams(fontPath);
                params.setSaveFilePath(App.fontDir + fontFileName);
                x.http().get(params, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {

                    }

                    @Override
                    public void onSuccess(File file) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only failures give feedback, through a toast; onSuccess does nothing
                        // beyond saving the file.
                        ex.printStackTrace();
                        SmartToast.showText("字体设置失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    public static void setTextTypeface(TextView textView, Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
