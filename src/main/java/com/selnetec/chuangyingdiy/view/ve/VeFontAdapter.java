/*
 * Shows a list of font entries, each row holding either a cover image or a title, plus a status
 * icon or a progress ring. Two pieces of state are shared by every row: the selected index, and
 * the index and progress of the row that is downloading. The two setters update that state and
 * rebind rows. While binding a downloadable font, convert checks the font directory for its file
 * and writes the result and expected path back into the item. Those fields are only filled in for
 * rows that have been bound at least once.
 */
package com.selnetec.chuangyingdiy.view.ve;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.utils.views.TasksCompletedView;
import com.selnetec.chuangyingdiy.view.App;

import java.io.File;
import java.util.List;

public class VeFontAdapter extends BaseQuickAdapter<FontsNewBean.ListBean.FontlistBean, BaseViewHolder> {

    //当前字体选中的下标
    private int position = 0;
    private Context context;
    private File file;
    /**
     * A value of -1 means no download is in progress. Values from 0 to 99 show the ring on
     * downRow, and 100 or more falls through to the local file check.
     */
    private int downloadProgress = -1;
    //正在下载的下标
    private int downRow = -1;

    public VeFontAdapter(int layoutResId, @Nullable List<FontsNewBean.ListBean.FontlistBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        file = new File(App.fontDir);
    }

    //设置下载进度并刷新对应下标
    public void setDownloadProgress(int position, int downloadProgress) {
        this.downloadProgress = downloadProgress;
        this.downRow = position;
        // Only the downloading row is rebound, so progress ticks do not redraw the whole list.
        notifyItemChanged(position);
    }

    //设置选择的下标
    public void setPosition(int position) {
        this.position = position;
        // Resetting progress to -1 hides any ring that is still showing. A full refresh is used
        // because both the old and the new selected row change icon.
        this.downloadProgress = -1;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, FontsNewBean.ListBean.FontlistBean item) {
        ImageView ve_font_adapter_font_cover_img = helper.getView(R.id.ve_font_adapter_font_cover_img);
        TextView ve_font_adapter_default_text = helper.getView(R.id.ve_font_adapter_default_text);
        ImageView ve_font_adapter_font_status_img = helper.getView(R.id.ve_font_adapter_font_status_img);
        TasksCompletedView ve_font_uploadBar = helper.getView(R.id.ve_font_uploadBar);
        ve_font_uploadBar.setShowText(false);
        //默认字体
        if (item.isDefaultFont()) {
            ve_font_adapter_font_cover_img.setVisibility(View.GONE);
            ve_font_adapter_default_text.setVisibility(View.VISIBLE);
            ve_font_uploadBar.setVisibility(View.GONE);
            ve_font_adapter_font_status_img.setVisibility(View.VISIBLE);
            // The default font always shows the status icon, and it shows the selected image only
            // when its row index equals position.
            if (position == helper.getPosition()) {
                ve_font_adapter_font_status_img.setImageResource(R.mipmap.ve_font_select_img);
            } else {
                ve_font_adapter_font_status_img.setImageResource(R.mipmap.ve_font_default_img);
            }
        } else {
            // Category ids 0 and 1 show only the title text, with neither the status icon nor the
            // ring.
            if (item.getCatid() == 0 || item.getCatid() == 1) {
                ve_font_adapter_font_cover_img.setVisibility(View.GONE);
                ve_font_adapter_default_text.setVisibility(View.VISIBLE);
                ve_font_adapter_default_text.setText(item.getTitle());
                ve_font_uploadBar.setVisibility(View.GONE);
                ve_font_adapter_font_status_img.setVisibility(View.GONE);
            } else {
                ve_font_adapter_font_cover_img.setVisibility(View.VISIBLE);
                ve_font_adapter_default_text.setVisibility(View.GONE);
                Glide.with(context).load(item.getFontimg_new()).into(ve_font_adapter_font_cover_img);
                // The ring replaces the status icon only on downRow, and only while progress is
                // strictly between -1 and 100.
                if (downloadProgress > -1 && downloadProgress < 100 && helper.getPosition() == downRow) {
                    ve_font_adapter_font_status_img.setVisibility(View.GONE);
                    ve_font_uploadBar.setVisibility(View.VISIBLE);
                    ve_font_uploadBar.setProgress(downloadProgress);
                } else {
                    //判断字体是否本地是否存在
                    String fonturl = item.getFonturl();
                    // Example: a fonturl ending in "/fonts/abc.ttf" gives name "abc.ttf" and
                    // split[1] "ttf", so fileName becomes the item's name followed by ".ttf". The
                    // extension is taken from the URL, but the base name comes from the item.
                    String name = fonturl.substring(fonturl.lastIndexOf("/") + 1, fonturl.length());
                    String[] split = name.split("\\.");
                    String fileName = item.getName() + "." + split[1];
                    boolean judgeFontExits = judgeFontExits(fileName);
                    // Stored on the bean so later code can read the existence flag and local path
                    // without scanning the directory again.
                    item.setExitLocal(judgeFontExits);
                    item.setLocalPath(App.fontDir + fileName);
                    if (judgeFontExits) {
                        //显示
                        ve_font_adapter_font_status_img.setVisibility(View.VISIBLE);
                        ve_font_uploadBar.setVisibility(View.GONE);
                        if (position == helper.getPosition()) {
                            ve_font_adapter_font_status_img.setImageResource(R.mipmap.ve_font_select_img);
                        } else {
                            ve_font_adapter_font_status_img.setImageResource(R.mipmap.ve_font_default_img);
                        }
                    } else {
                        // When the file is missing, the selected row shows the ring instead of the
                        // download icon, while other rows show the download icon.
                        ve_font_adapter_font_status_img.setImageResource(R.mipmap.ve_font_down_img);
                        if (position == helper.getPosition()) {
                            ve_font_adapter_font_status_img.setVisibility(View.GONE);
                            ve_font_uploadBar.setVisibility(View.VISIBLE);
                        } else {
                            ve_font_adapter_font_status_img.setVisibility(View.VISIBLE);
                            ve_font_uploadBar.setVisibility(View.GONE);
                        }
                    }
                }


            }
        }
    }

    public boolean judgeFontExits(String name) {
        // The match is an exact, case-sensitive comparison of file names against the name built in
        // convert. The directory is listed again on every call, which happens once per bound row.
        File[] files = file.listFiles();
        //遍历数组
        for (File file : files) {
            //判断文件名是否相同
            if (file.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
