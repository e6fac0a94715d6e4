/*
 * Lists font entries and draws each row as a preview image loaded with Glide. When building that
 * row throws, the row is drawn instead as a colored text header chosen by the entry's category id.
 * getView reuses rows through a tagged holder and applies a typeface from a font file under
 * App.fontDir when one exists. It resets layout rules and visibility on every call because
 * recycled rows move between the two styles.
 */
package com.selnetec.chuangyingdiy.view.widget.posterViews;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.view.App;

import java.io.File;
import java.util.List;

public class FontsSelectAdapter extends BaseAdapter {

    public final int CHANGETIME = 200;
    private Context context;
    private List<FontsNewBean.ListBean.FontlistBean> mDataList;
    /**
     * Set by selectPosition; inside getView the position parameter shadows this field.
     */
    private int position;

    public FontsSelectAdapter(Context context, List<FontsNewBean.ListBean.FontlistBean> dataList) {
        this.context = context;
        this.mDataList = dataList;
    }

    public void selectPosition(int pos) {
        position = pos;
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

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        FontsNewBean.ListBean.FontlistBean bean = mDataList.get(position);
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cy_adapter_fontselect_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String url = bean.getFonturl();
            // The file name is the text after the last slash, so "a/b/kai.ttf" gives "kai.ttf";
            // with no slash, lastIndexOf returns -1 and the whole url is used. A null url throws
            // here and sends the row to the header branch.
            String fontName = url.substring(url.lastIndexOf("/") + 1, url.length());
            String sysFontPath = App.fontDir + fontName;
            // Both paths are built the same way, so the custom-file branch below is the one taken
            // whenever the file exists.
            String cusFontPath = App.fontDir + fontName;

            File cusTomFile = new File(cusFontPath);
            File sysFontFile = new File(sysFontPath);

            if (cusTomFile.exists() || sysFontFile.exists()) {
                String typeFacePath = null;
                if (cusTomFile.exists()) {
                    typeFacePath = cusFontPath;
                } else if (sysFontFile.exists()) {
                    typeFacePath = sysFontPath;
                }
                Typeface typeface = null;
                if (typeFacePath != null) {
                    // Typeface.createFromFile can throw on a font file it cannot load, which also
                    // routes the row to the catch branch.
                    typeface = Typeface.createFromFile(typeFacePath);
                }
                holder.fontTxt.setTypeface(typeface, Typeface.NORMAL);
            }
            holder.fontTxt.setTextColor(Color.rgb(51, 51, 51));
            holder.fontTxt.setText(bean.getTitle());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.fontTxt.getLayoutParams();
            // A recycled header row may still carry the ALIGN_LEFT rule added in the catch branch;
            // removing it restores the preview layout.
            layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
            holder.fontTxt.setLayoutParams(layoutParams);
            holder.fontTxt.setTextSize(12);
            holder.textView_hint.setVisibility(View.GONE);
            // Preview rows show only the Glide image, while the styled text and the hint stay
            // hidden.
            holder.fontTxt.setVisibility(View.GONE);
            holder.imageView_font.setVisibility(View.VISIBLE);
            Glide.with(context).load(Uri.parse(bean.getFontimg_new()))
                    .into(holder.imageView_font);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception above, such as a null image link reaching Uri.parse, turns the row
            // into a category header. Catid 0 is green with no hint, and catid 1 is orange with
            // the hint shown; both are 18sp and aligned to imageView_line_hint. For any other
            // catid only the typeface and title are reset, so visibility stays as it was before
            // the exception.
            if (bean.getCatid() == 0) {
                holder.fontTxt.setTextColor(Color.rgb(61, 203, 121));
                holder.fontTxt.setTextSize(18);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.fontTxt.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.imageView_line_hint);
                holder.fontTxt.setLayoutParams(layoutParams);
                holder.textView_hint.setVisibility(View.GONE);
                holder.imageView_font.setVisibility(View.GONE);
                holder.fontTxt.setVisibility(View.VISIBLE);
            } else if (bean.getCatid() == 1) {
                holder.fontTxt.setTextColor(Color.rgb(255, 180, 0));
                holder.fontTxt.setTextSize(18);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.fontTxt.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.imageView_line_hint);
                holder.fontTxt.setLayoutParams(layoutParams);
                holder.textView_hint.setVisibility(View.VISIBLE);
                holder.imageView_font.setVisibility(View.GONE);
                holder.fontTxt.setVisibility(View.VISIBLE);
            }
            // Clearing the typeface drops any font applied before the exception, so headers use
            // the default face.
            holder.fontTxt.setTypeface(null);

            holder.fontTxt.setText(bean.getTitle());
        }
        return convertView;
    }

    class ViewHolder {


    @BindView(R.id.textView_hint)
    TextView textView_hint;

    @BindView(R.id.fontTxt)
    public TextView fontTxt;

    @BindView(R.id.imageView_font)
    ImageView imageView_font;

    public ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

}

}
