/*
 * Feeds a list of fonts in which each entry is either a category header or a font row. getView
 * reuses convertView, keeps a ViewHolder in its tag and picks the look from catid. For a font row
 * it loads the preview image and looks for the font's expected file name among the files in
 * App.fontDir, then shows a done icon or a download icon.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.utils.GlideUtils;
import com.selnetec.chuangyingdiy.view.App;

import java.io.File;
import java.util.List;

public class FontsSelectPotserAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<FontsNewBean.ListBean.FontlistBean> mDataList;
    /**
     * Directory that judgeFontExits lists on every font-row bind.
     */
    private File file;
    private RequestOptions requestOptions;

    public FontsSelectPotserAdapter(List<FontsNewBean.ListBean.FontlistBean> mDataList, Context context) {
        this.mDataList = mDataList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        file = new File(App.fontDir);
        // Allows Glide's memory cache for the preview images.
        requestOptions = RequestOptions.skipMemoryCacheOf(false);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontsNewBean.ListBean.FontlistBean fontlistBean = mDataList.get(position);
        ViewHolder viewHolder = null;
        // A new row is inflated only when no view is offered for reuse; the holder rides in the
        // tag, so later binds skip the view lookup.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_fontselect, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        /**
         * catid对应的类型：
         * 0：推荐分类，绿色字
         * 1：热门分类，黄色字
         * 其他：字体图片
         */
        //当加载到推荐的位置的时候
        if (fontlistBean.getCatid() == 0) {
            // Each branch sets the visibility of all four views, because a reused row may still
            // carry the state of the other kind.
            viewHolder.textView_category.setTextColor(Color.rgb(61, 203, 121));
            viewHolder.textView_category.setTextSize(18);
            viewHolder.textView_category.setVisibility(View.VISIBLE);
            viewHolder.textView_hint.setVisibility(View.INVISIBLE);
            viewHolder.imageView_download.setVisibility(View.INVISIBLE);
            viewHolder.imageView_font.setVisibility(View.INVISIBLE);
            viewHolder.textView_category.setText(fontlistBean.getTitle());
            //当加载到热门的位置的时候
        } else if (fontlistBean.getCatid() == 1) {
            viewHolder.textView_category.setTextColor(Color.rgb(255, 180, 0));
            viewHolder.textView_category.setTextSize(18);
            viewHolder.textView_category.setText(fontlistBean.getTitle());
            viewHolder.textView_category.setVisibility(View.VISIBLE);
            // Unlike the recommended header, the hot header keeps textView_hint visible.
            viewHolder.textView_hint.setVisibility(View.VISIBLE);
            viewHolder.imageView_download.setVisibility(View.INVISIBLE);
            viewHolder.imageView_font.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.textView_category.setVisibility(View.INVISIBLE);
            viewHolder.textView_hint.setVisibility(View.INVISIBLE);
            viewHolder.imageView_font.setVisibility(View.VISIBLE);
            GlideUtils.loadOptionThumb(context, Uri.parse(fontlistBean.getFontimg_new()), viewHolder.imageView_font,requestOptions);
            viewHolder.imageView_font.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.imageView_download.setVisibility(View.VISIBLE);
            String fontUrl = fontlistBean.getFonturl();
            //得到字体网络地址的最后名字
            String fileName = fontUrl.substring(fontUrl.lastIndexOf("/") + 1, fontUrl.length());
            // Splits on a literal dot, escaped for the regex. For a url ending in "/abc.ttf",
            // fileName is "abc.ttf" and split[1] is "ttf", so the file looked for is the bean's
            // name plus ".ttf", not the url's own base name.
            String[] split = fileName.split("\\.");
            //先判断本地是否已经有相同名字，相同类型的文件
            boolean isExits = judgeFontExits(fontlistBean.getName() + "." + split[1]);
            //本地已有对应的字体则显示完成图标，否则显示下载图标
            if (isExits) {
                // Both branches set an image, so a reused row never keeps the icon of the font it
                // showed before.
                viewHolder.imageView_download.setImageResource(R.mipmap.complete);
            } else {
                viewHolder.imageView_download.setImageResource(R.mipmap.download);
            }

        }
        return convertView;
    }



    /**
     * 判断本地是否已经存在了这个字体文件
     *
     * @param name 名字+文件类型
     * @return 是否已经下载了这个字体文件
     */
    public boolean judgeFontExits(String name) {
        // Compares each file name exactly, case included, and keeps scanning after a match; the
        // result is true if any file in the directory has this name.
        boolean isExit = false;
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.getName().equals(name)) {
                isExit = true;
            }
        }
        return isExit;
    }

    /**
     * Kept as the row's tag; ButterKnife fills the four fields in the constructor.
     */
    class ViewHolder {
        @BindView(R.id.textView_hint)
        TextView textView_hint;
        @BindView(R.id.textView_category)
        TextView textView_category;
        @BindView(R.id.imageView_font)
        ImageView imageView_font;
        @BindView(R.id.imageView_download)
        ImageView imageView_download;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
