/*
 * Lists H5 video templates in a RecyclerView and reports taps on an item to an
 * OnItemClickListener. Each item has a thumbnail sized by the screen type, a title and a duration
 * label. Selection lives in clickTemp and is set through setSeclection, after which the host
 * rebinds the items. The payload form of onBindViewHolder runs the full bind first, then outlines
 * the selected item's card and resets the card that was outlined before. TemplateHolder's views
 * are bound through ButterKnife.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.H5VideoTemplateBean;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class H5TemplateAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<H5VideoTemplateBean.ListBean> list;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private ImageOptions imageOptions;
    private int width_img;
    private int height_img;
    /**
     * Layout code compared against "5" and "6"; it must be non-null, because bind calls equals on
     * it.
     */
    private String screenType;
    //记录选中状态
    private int clickTemp = -1;
    /**
     * Holder whose card was last outlined, kept so its outline can be cleared when another
     * position becomes selected.
     */
    private TemplateHolder templateHolder_pre = null;



    public H5TemplateAdapter(Context context, List<H5VideoTemplateBean.ListBean> list,String screenType) {
        this.context = context;
        this.list = list;
        this.screenType = screenType;
        layoutInflater = LayoutInflater.from(context);
        int displayMetrics = PhoneInfoUtils.getDisplayMetrics(context);
        // Thumbnails get 10 dp rounded corners, and since GIFs are not ignored, a GIF thumb_gif
        // plays as an animation.
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setFailureDrawableId(R.mipmap.template_default_cover)
                .setLoadingDrawableId(R.mipmap.template_default_cover)
                .setRadius(DensityUtil.dip2px(10))
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        // A third of the getDisplayMetrics value, with a 16:9 portrait height; 1080 gives 360 by
        // 640.
        width_img = displayMetrics / 3;
        height_img = width_img * 16 / 9;

    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.adapter_h5_template, parent, false);
        return new TemplateHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The base class forwards to the two-argument onBindViewHolder, so the full bind, which
        // resets the card to white, runs before the selection outline is applied.
        super.onBindViewHolder(holder, position, payloads);
        // RecyclerView passes a list here that is empty for a full bind, so this branch runs on
        // every bind, not only for payload updates.
        if (payloads != null) {
            TemplateHolder templateHolder = (TemplateHolder) holder;
            if (clickTemp == position) {
                templateHolder.cardView.setBackgroundResource(R.drawable.lauout_kongxin_ffdd00_5dp);
                if (templateHolder_pre != null) {
                    // This check avoids whitening the card that was just outlined when the same
                    // holder is bound again.
                    if (templateHolder_pre != templateHolder) {
                        templateHolder_pre.cardView.setBackgroundResource(R.drawable.lauout_kongxin_ffffff);
                    }

                }
                templateHolder_pre = templateHolder;
            } else {
                templateHolder.cardView.setBackgroundResource(R.drawable.lauout_kongxin_ffffff);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TemplateHolder templateHolder = (TemplateHolder) holder;
        H5VideoTemplateBean.ListBean listBean = list.get(position);
        templateHolder.cardView.setBackgroundResource(R.drawable.lauout_kongxin_ffffff);
        // With width_img 360, type "5" gives a 360 by 202 landscape frame (3240 / 16 truncated),
        // type "6" a 360 by 640 portrait frame, and any other type a 360 square.
        if (screenType.equals("5")) {
            templateHolder.template_choice.getLayoutParams().height = width_img * 9 / 16;
            templateHolder.template_choice.getLayoutParams().width = width_img;
        } else if (screenType.equals("6")) {
            templateHolder.template_choice.getLayoutParams().height = height_img;
            templateHolder.template_choice.getLayoutParams().width = width_img;
        } else {
            templateHolder.template_choice.getLayoutParams().height = width_img;
            templateHolder.template_choice.getLayoutParams().width = width_img;
        }
        // Title, thumbnail and duration are set only for items whose pages are non-null, and
        // getPageanim must then be non-null too.
        if (listBean.getPages() != null) {
            templateHolder.template_title.setText(listBean.getPagename());
            x.image().bind(templateHolder.template_choice, listBean.getThumb_gif(), imageOptions);
            //展示动图时长
            if (listBean.getPageanim().getDuration() != null) {
                // A duration of 15 is shown as "15S", and a null duration shows "0S".
                templateHolder.textView_draft.setText(listBean.getPageanim().getDuration() + "S");
            } else {
                templateHolder.textView_draft.setText("0S");
            }

        }
        // The captured position is passed to onItemClickListener, which is called without a check
        // and so must be set before any tap.
        templateHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TemplateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.template_choice)
        ImageView template_choice;
        @BindView(R.id.template_title)
        TextView template_title;
        @BindView(R.id.relativeLayout)
        LinearLayout relativeLayout;
        @BindView(R.id.textView_draft)
        TextView textView_draft;
        @BindView(R.id.cardView_adapter_index_choice)
        RelativeLayout cardView;

        public TemplateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Recomputes only width_img; height_img keeps the value from the constructor.
     */
    private void setLayout() {
        int displayMetrics = PhoneInfoUtils.getDisplayMetrics(context);
        width_img = displayMetrics / 3;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
