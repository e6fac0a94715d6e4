/*
 * Lists works as cards sized by screen type, marked with a template-type badge and overlaid with a
 * render-status panel. The constructor computes one shared card width and prepares the xUtils
 * image options and a single progress animation. onBindViewHolder then reads screen_type,
 * template_type and render_status from each WorksBean.ListBean to pick the height, the badge icon
 * and which panel is visible. Taps on the thumbnail go to the OnItemClickListener, if one is set.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.WorksBean;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.cykjlibrary.util.DensityUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PlayGraphListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<WorksBean.ListBean> listBeans;
    private ImageOptions imageOptions;
    private int width;
    private OnItemClickListener onItemClickListener;
    /**
     * One Animation instance, loaded once and started on the progress icon of every bound row.
     */
    private Animation rotateAnimation;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PlayGraphListAdapter(Context context, List<WorksBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;

        // The default cover shows while loading and on failure. GIFs are not ignored, and corners
        // are rounded with radius 10.
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.template_default_cover)
                .setLoadingDrawableId(R.mipmap.template_default_cover)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setIgnoreGif(false)
                .setRadius(10)
                .build();
        //屏幕的宽度
        int screenWidth = PhoneInfoUtils.getDisplayMetrics(context);
        //横竖两个，减去两侧间距,减去item间距
        width = (screenWidth / 2) - DensityUtil.dp2px(context, 20) - 20;

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_render);
        // The linear interpolator and the 1000 ms duration set here replace whatever the animation
        // resource declares. Each cycle therefore runs at constant speed for one second.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_adapter_playgraph, parent, false);
        return new PlayGraphHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PlayGraphHolder graphHolder = (PlayGraphHolder) holder;
        WorksBean.ListBean listBean = listBeans.get(position);
        //屏幕类型（1竖版，2横版，其他方正）
        int screen_type = listBean.getScreen_type();
        // The shared width is half the screen minus 20dp and 20px, which is 460 on a 1080px screen
        // at density 3. Integer math then gives a portrait height of 460 * 16 / 9 = 817 and a
        // landscape height of 460 * 9 / 16 = 258. Every branch sets both dimensions, so recycled
        // holders are resized.
        if (screen_type == 1) {
            graphHolder.iv_thumb.getLayoutParams().width = width;
            graphHolder.iv_thumb.getLayoutParams().height = width * 16 / 9;
        } else if (screen_type == 2) {
            graphHolder.iv_thumb.getLayoutParams().width = width;
            graphHolder.iv_thumb.getLayoutParams().height = width * 9 / 16;
        } else {
            graphHolder.iv_thumb.getLayoutParams().width = width;
            graphHolder.iv_thumb.getLayoutParams().height = width;
        }
        //模板类型，1背景变化，2换脸变化
        int type = listBean.getTemplate_type();
        // Template types 1 and 2 get their own badges; any other value falls back to a third icon.
        if (type == 1) {
            graphHolder.iv_flag.setImageResource(R.mipmap.icon_bg_change);
        }else if (type == 2) {
            graphHolder.iv_flag.setImageResource(R.mipmap.icon_face_change);
        }else {
            graphHolder.iv_flag.setImageResource(R.mipmap.icon_magic_sky);
        }

        String thumb = listBean.getThumb();
        x.image().bind(graphHolder.iv_thumb, thumb, imageOptions);
        graphHolder.iv_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the adapter work before a listener is set; taps are then
                // ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        //渲染状态（1已完成，2渲染中，其他渲染失败）
        int render_status = listBean.getRender_status();
        // Status 1 hides both panels and 2 shows only the rendering panel. Any other value shows
        // the draft panel with its text set to the failure message. Each branch sets both panels,
        // so recycled rows stay consistent.
        if (render_status == 1) {
            graphHolder.ll_draft.setVisibility(View.GONE);
            graphHolder.ll_render.setVisibility(View.GONE);
        }else if (render_status == 2) {
            graphHolder.ll_render.setVisibility(View.VISIBLE);
            graphHolder.ll_draft.setVisibility(View.GONE);
        }else {
            graphHolder.ll_draft.setVisibility(View.VISIBLE);
            graphHolder.ll_render.setVisibility(View.GONE);
            graphHolder.tv_draft.setText("渲染失败");
        }

        // The shared animation is started on every bind, whether or not the rendering panel is
        // visible, and the progress text is refreshed from the item.
        graphHolder.iv_flush.startAnimation(rotateAnimation);
        graphHolder.tv_flush.setText(listBean.getRender_progress());
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    class PlayGraphHolder extends RecyclerView.ViewHolder{

        ImageView iv_thumb;
        ImageView iv_flag;

        LinearLayout ll_render;
        LinearLayout ll_draft;

        TextView tv_draft;
        ImageView iv_flush;
        TextView tv_flush;

        public PlayGraphHolder(View itemView) {
            super(itemView);

            iv_thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            iv_flag = (ImageView) itemView.findViewById(R.id.iv_flag);

            ll_render = (LinearLayout) itemView.findViewById(R.id.ll_rendering);
            ll_draft = (LinearLayout) itemView.findViewById(R.id.ll_draft);

            tv_draft = (TextView) itemView.findViewById(R.id.textView_draft);
            iv_flush = (ImageView) itemView.findViewById(R.id.imageView_progress_flush);
            tv_flush = (TextView) itemView.findViewById(R.id.textView_flush);
        }
    }
}
