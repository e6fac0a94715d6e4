/*
 * Shows a list of video works in a RecyclerView, sizing each cover by its screen type and
 * overlaying render progress, draft, failure or expiry markers chosen from the item's flags. The
 * constructor fixes three cover sizes from the display width and loads one rotation animation that
 * every bound spinner shares. onBindViewHolder first sets sizes and text, then picks marker
 * visibility. The click listener it installs reads that visibility back to choose between a toast
 * and the item callback. setEmptyView and setOnItemClickListener must both be called before items
 * are counted or clicked.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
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
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.cykjlibrary.util.ToastUtil;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WorkVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WorksBean.ListBean> lists;
    /**
     * Created once from the context so that each onCreateViewHolder call reuses it.
     */
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * One Animation instance, shared by every holder's spinner view.
     */
    private Animation rotateAnimation;
    private View emptyView;

    //绘图参数
    private int width;
    private int width_img;
    private int height_img;
    private int height_img_accross;
    private ImageOptions imageOptions;


    public WorkVideoAdapter(Context context, List<WorksBean.ListBean> lists) {
        this.context = context;
        this.lists = lists;
        layoutInflater = LayoutInflater.from(context);
        //计算作品的展示尺寸
        width = PhoneInfoUtils.getDisplayMetrics(context);
        width_img = (int) Math.floor(width / 2.0F) - DensityUtil.dip2px(20) - 20;
        height_img = (int) Math.floor((width_img * 16.0F) / 9.0F);
        // The landscape height comes from the same width: with width_img at 460, floor(460 * 9 /
        // 16) = 258, while the portrait height is floor(460 * 16 / 9) = 817.
        height_img_accross = (int) Math.floor((width_img * 9.0F) / 16.0F);
        imageOptions = new ImageOptions.Builder()
                .setCrop(false)
                .setFailureDrawableId(R.mipmap.template_default_cover)
                .setLoadingDrawableId(R.mipmap.template_default_cover)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        //渲染中的旋转动画
        rotateAnimation = AnimationUtils.loadAnimation(context,
                R.anim.progress_render);
        // A linear interpolator and a 1000 ms duration override whatever the animation resource
        // sets, so the spin runs at a constant rate.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not applied and
        // RecyclerView supplies default layout params.
        View view = layoutInflater.inflate(R.layout.adapter_index_handpick, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        WorksBean.ListBean bean = lists.get(position);
        // Screen type 2 gets a landscape box of width_img by height_img_accross and type 1 a
        // portrait box of width_img by height_img. Any other value swaps the portrait sizes, e.g.
        // 817 wide by 460 high. The mask always takes the background's size, so the overlay covers
        // it exactly.
        if (bean.getScreen_type() == 2) {
            viewHolder.imageView_background.getLayoutParams().height = height_img_accross;
            viewHolder.imageView_background.getLayoutParams().width = width_img;
            viewHolder.imageView_mask.getLayoutParams().height = height_img_accross;
            viewHolder.imageView_mask.getLayoutParams().width = width_img;
        } else if(bean.getScreen_type() == 1) {
            viewHolder.imageView_background.getLayoutParams().height = height_img;
            viewHolder.imageView_background.getLayoutParams().width = width_img;
            viewHolder.imageView_mask.getLayoutParams().height = height_img;
            viewHolder.imageView_mask.getLayoutParams().width = width_img;
        }else {
            viewHolder.imageView_background.getLayoutParams().height = width_img;
            viewHolder.imageView_background.getLayoutParams().width = height_img;
            viewHolder.imageView_mask.getLayoutParams().height = width_img;
            viewHolder.imageView_mask.getLayoutParams().width = height_img;
        }
        //图片的宽与高的适配.
        x.image().bind(viewHolder.imageView_background, bean.getThumb(), imageOptions);
        viewHolder.textView_time.setVisibility(View.VISIBLE);
        if (bean.getTitle() != null) {
            if (bean.getTitle().contains("&nbsp;")) {
                bean.setTitle(bean.getTitle().replace("&nbsp;", ""));
            }
            viewHolder.textView_title.setText(bean.getTitle());
        } else {
            viewHolder.textView_title.setText("");
        }
        // textView_price carries the creation date, not a price, formatted by timeslashData.
        viewHolder.textView_price.setText(DateUtils.timeslashData(bean.getCreate_time() + ""));
        //获取视频的时间.
        viewHolder.textView_time.setText(DateUtils.secondTFormat(bean.getDuration()));
        // Expiry takes precedence over status: an expired item never shows the spinner or the
        // draft row, whatever its status or draft flag.
        if(bean.getIs_expire() == 1){
            //已过期:隐藏进度与草稿,显示失效标识和蒙层
            viewHolder.imageView_progress_flush.setVisibility(View.GONE);
            viewHolder.textView_flush.setVisibility(View.GONE);
            viewHolder.linearLayout_draft.setVisibility(View.GONE);
            viewHolder.iv_lose_effect.setVisibility(View.VISIBLE);
            viewHolder.imageView_mask.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_lose_effect.setVisibility(View.GONE);
            viewHolder.imageView_mask.setVisibility(View.GONE);
            // Status 5 hides the spinner first, so the visibility check below takes the else path,
            // and a publish time later than the render time shows the '有修改' label.
            if (bean.getStatus() == 5) {
                viewHolder.imageView_progress_flush.setVisibility(View.GONE);
                viewHolder.textView_flush.setVisibility(View.GONE);
                viewHolder.linearLayout_draft.setVisibility(View.GONE);
                if (bean.getPublish_time() > bean.getRender_time()) {
                    if (viewHolder.imageView_progress_flush.getVisibility() == View.VISIBLE) {
                        viewHolder.linearLayout_draft.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.linearLayout_draft.setVisibility(View.VISIBLE);
                        viewHolder.textView_draft.setText("有修改");
                    }
                } else {
                    viewHolder.linearLayout_draft.setVisibility(View.GONE);
                }
            } else if (bean.getStatus() == 6) {
                viewHolder.imageView_progress_flush.setVisibility(View.GONE);
                viewHolder.textView_flush.setVisibility(View.GONE);
                viewHolder.linearLayout_draft.setVisibility(View.VISIBLE);
                viewHolder.textView_draft.setText("渲染失败");
            } else {
                // Only a draft with a status below 4 shows '草稿'. Every other case, including
                // status 4, any status above 6, or a non-draft below 4, is treated as still
                // rendering and shows the spinner.
                if (bean.getIs_draft() == 1 && bean.getStatus() < 4) {
                    viewHolder.imageView_progress_flush.setVisibility(View.GONE);
                    viewHolder.textView_flush.setVisibility(View.GONE);
                    viewHolder.textView_draft.setText("草稿");
                    viewHolder.linearLayout_draft.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imageView_progress_flush.setVisibility(View.VISIBLE);
                    viewHolder.textView_flush.setVisibility(View.VISIBLE);
                    // The spinner was made visible just above, so in this branch a later publish
                    // time only sets the draft row to INVISIBLE, leaving its space empty.
                    if (bean.getPublish_time() > bean.getRender_time()) {
                        if (viewHolder.imageView_progress_flush.getVisibility() == View.VISIBLE) {
                            viewHolder.linearLayout_draft.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.linearLayout_draft.setVisibility(View.VISIBLE);
                            viewHolder.textView_draft.setText("有修改");
                        }
                    } else {
                        viewHolder.linearLayout_draft.setVisibility(View.GONE);
                    }
                }
            }
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner's visibility, as this bind left it, stands for still rendering:
                // those items only show a toast. Every other item goes to onItemClickListener,
                // which must have been set through setOnItemClickListener.
                if (viewHolder.imageView_progress_flush.getVisibility() == View.VISIBLE) {
                    ToastUtil.showLong("视频生成中,可稍后再来查看");
                } else {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        //有三种状态制作完成的,草稿,正在生成,失败的重做的
        //正在生成的有加载的特效的
        //解析进度百分比
        viewHolder.imageView_progress_flush.startAnimation(rotateAnimation);
        // A null render_progress leaves textView_flush as it was, which for a recycled holder is
        // the previous item's text.
        if (bean.getRender_progress() != null) {
            viewHolder.textView_flush.setText(bean.getRender_progress());
        }
        // Color.rgb(255, 255, 255) is opaque white, and it is applied again on every bind.
        viewHolder.textView_price.setTextColor(Color.rgb(255, 255, 255));
    }

    @Override
    public int getItemCount() {
        // The same empty-view toggle as in the poster list, so setEmptyView must be called before
        // the first count.
        if (lists.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        return lists.size();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView_adapter_index_choice;
        //作品背景板
        public ImageView imageView_background;
        //作品标题
        public TextView textView_title;
        //浏览量
        public TextView textView_popularity;
        //当前视频的作品时长
        public TextView textView_time;
        //流动特效,制作的特效的,并且是流动的
        public ImageView imageView_progress_flush;
        //制作百分比,
        public TextView textView_flush;
        //草稿
        public LinearLayout linearLayout_draft;
        //草稿状态文字
        public TextView textView_draft;
        //vip显示
        private ImageView imageView_vip_left;
        //作品创建日期
        private TextView textView_price;
        private ImageView iv_lose_effect;//过期置灰,有个蒙层的

        private ImageView imageView_mask;//过期蒙层

        /**
         * Views are looked up by id directly instead of through annotations; a missing id leaves
         * its field null rather than failing here.
         */
        public ViewHolder(View view) {
            super(view);
            imageView_background = view.findViewById(R.id.imageView_adapter_index_choice);
            textView_title = view.findViewById(R.id.textView_adapter_index_choice_title);
            textView_popularity = view.findViewById(R.id.textView_adapter_index_choice_popularity);
            textView_time = view.findViewById(R.id.textView_adapter_index_choice_time);
            imageView_progress_flush = view.findViewById(R.id.imageView_progress_flush);
            textView_flush = view.findViewById(R.id.textView_flush);
            linearLayout_draft = view.findViewById(R.id.linearLayout_draft);
            textView_draft = view.findViewById(R.id.textView_draft);
            imageView_vip_left = view.findViewById(R.id.imageView_vip_left);
            textView_price = view.findViewById(R.id.textView_adapter_index_choice_price);
            iv_lose_effect = view.findViewById(R.id.iv_lose_effect);
            imageView_mask = view.findViewById(R.id.imageView_mask);
        }
    }
}
