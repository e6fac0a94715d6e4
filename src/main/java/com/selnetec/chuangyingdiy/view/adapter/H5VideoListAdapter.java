/*
 * Binds H5VideListBean.ListBean entries to RecyclerView rows. Each row shows a square thumbnail, a
 * title, a creation date, a duration and an overlay for the video's state: expired, rendering,
 * render failed, draft, edited after render, or watermark removal in progress or failed. The
 * constructor derives the thumbnail size from the screen width and loads one rotation animation,
 * which is shared by every row that starts it. onBindViewHolder picks the overlay, then sets a
 * click handler that uses the progress icon's visibility to choose between a toast and the item
 * listener. getItemCount also shows or hides the view passed to setEmptyView, so setEmptyView and
 * setOnItemClickListener must be called before rows are counted or clicked.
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
import com.selnetec.chuangyingdiy.model.bean.H5VideListBean;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.cykjlibrary.util.ToastUtil;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class H5VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater layoutInflater;
    private List<H5VideListBean.ListBean> lists;
    private Context context;
    /**
     * Side length in pixels of the square thumbnail and its mask; computed once in the constructor
     * and applied on every bind.
     */
    private int width_img;
    private int height_img_across;
    private int height_img;
    private int width;
    private OnItemClickListener onItemClickListener;

    /**
     * A single Animation instance shared by every row that starts it, so those rows all run the
     * same animation state.
     */
    private Animation rotateAnimation;


    public H5VideoListAdapter(Context context, List<H5VideListBean.ListBean> lists) {
        this.context = context;
        this.lists = lists;
        layoutInflater = LayoutInflater.from(context);
        width = PhoneInfoUtils.getDisplayMetrics(context);
        // Half the screen width, less dip2px(20) and a further 20 pixels. Example: width 1080 with
        // dip2px(20) giving 60 yields 540 - 60 - 20 = 460.
        width_img = (int) Math.floor(((float) width) / (float) 2) - DensityUtil.dip2px(20) - 20;
        // With width_img 460, the 16:9 portrait height is floor(460 * 16 / 9) = floor(817.7) =
        // 817, and the landscape height on the next line is floor(258.75) = 258.
        height_img = (int) Math.floor(width_img * (float) 16 / (float) 9);
        height_img_across = (int) Math.floor(width_img * (float) 9 / (float) 16);
        //将旋转创作效果加载进来
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_render);
        //设置平滑旋转
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Setting the duration after loading overrides the resource's own value, so each cycle
        // lasts 1000 ms.
        rotateAnimation.setDuration(1000);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout_ attributes on the layout's root are not
        // applied and RecyclerView supplies default layout params.
        View view = layoutInflater.inflate(R.layout.adapter_index_handpick, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // A null list binds nothing, which matches getItemCount returning 0 in that case.
        if (lists == null)
            return;

        final H5VideListBean.ListBean bean = lists.get(position);
        // Thumbnail and mask are forced square on every bind, so recycled holders always get the
        // size computed in the constructor.
        viewHolder.imageView_background.getLayoutParams().height = width_img;
        viewHolder.imageView_background.getLayoutParams().width = width_img;
        viewHolder.imageView_mask.getLayoutParams().height = width_img;
        viewHolder.imageView_mask.getLayoutParams().width = width_img;
        x.image().bind(viewHolder.imageView_background, bean.getThumb());
        viewHolder.textView_time.setVisibility(View.VISIBLE);

        if (bean.getTitle() != null) {
            if (bean.getTitle().contains("&nbsp;")) {
                // The bean itself is rewritten, so later binds of the same row find no "&nbsp;"
                // left.
                bean.setTitle(bean.getTitle().replace("&nbsp;", ""));
            }
            viewHolder.textView_title.setText(bean.getTitle());
        }
        // The numeric create_time is turned into a String by concatenation before DateUtils
        // formats it.
        viewHolder.textView_price.setText(DateUtils.timeslashData(bean.getCreate_time() + ""));
        // Duration arrives as a String; it is parsed as a float and truncated toward zero, so
        // "12.7" becomes 12 seconds. A null or non-numeric value throws and the bind stops here.
        viewHolder.textView_time.setText(DateUtils.secondTFormat((int) Float.parseFloat(bean.getDuration())));


        // Expiry takes priority over every other state: the expired marker and mask are shown and
        // the draft badge and progress icon are hidden.
        if (bean.getIs_expire() == 1) {
            viewHolder.imageView_progress_flush.setVisibility(View.GONE);
            viewHolder.linearLayout_draft.setVisibility(View.GONE);
            viewHolder.iv_lose_effect.setVisibility(View.VISIBLE);
            viewHolder.imageView_mask.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_lose_effect.setVisibility(View.GONE);
            viewHolder.imageView_mask.setVisibility(View.GONE);
            // Rows with is_watermark 1 take their state from preview_status and is_draft; all
            // other rows take it from status and describe watermark removal.
            if (bean.getIs_watermark() == 1) {
                if (bean.getPreview_status()== 5) {
                    viewHolder.imageView_progress_flush.setVisibility(View.GONE);
                    viewHolder.textView_flush.setVisibility(View.GONE);
                    viewHolder.linearLayout_draft.setVisibility(View.GONE);
                    viewHolder.imageView_mask.setVisibility(View.GONE);
                    // When the row was published after its last render, the draft badge shows
                    // "有修改"; otherwise the badge stays hidden.
                    if(lists.get(position).getPublish_time()>lists.get(position).getRender_time()){
                        if(viewHolder.imageView_progress_flush.getVisibility()==View.VISIBLE){
                            viewHolder.linearLayout_draft.setVisibility(View.INVISIBLE);
                        }else {
                            viewHolder.linearLayout_draft.setVisibility(View.VISIBLE);
                            viewHolder.textView_draft.setText("有修改");
                        }
                    }else {
                        viewHolder.linearLayout_draft.setVisibility(View.GONE);
                    }

                } else if (bean.getPreview_status()== 6) {
                    viewHolder.imageView_progress_flush.setVisibility(View.GONE);
                    viewHolder.linearLayout_draft.setVisibility(View.VISIBLE);
                    viewHolder.textView_draft.setText("渲染失败");
                    viewHolder.imageView_mask.setVisibility(View.GONE);
                }else if(bean.getIs_draft() == 1){
                    viewHolder.imageView_progress_flush.setVisibility(View.GONE);
                    viewHolder.textView_flush.setVisibility(View.GONE);
                    viewHolder.textView_draft.setText("草稿");
                    viewHolder.linearLayout_draft.setVisibility(View.VISIBLE);
                    viewHolder.imageView_mask.setVisibility(View.GONE);
                }else {
                    viewHolder.imageView_progress_flush.setVisibility(View.VISIBLE);
                    viewHolder.textView_flush.setVisibility(View.VISIBLE);
                    viewHolder.textView_flush.setText("正在渲染");
                    viewHolder.linearLayout_draft.setVisibility(View.GONE);
                    viewHolder.imageView_mask.setVisibility(View.VISIBLE);
                }
            } else {
                if (bean.getStatus() == 5) {
                    viewHolder.imageView_progress_flush.setVisibility(View.GONE);
                    viewHolder.textView_flush.setVisibility(View.GONE);
                    viewHolder.linearLayout_draft.setVisibility(View.GONE);
                    viewHolder.imageView_mask.setVisibility(View.GONE);
                } else if(bean.getStatus() == 6) {
                    viewHolder.imageView_progress_flush.setVisibility(View.GONE);
                    viewHolder.linearLayout_draft.setVisibility(View.VISIBLE);
                    viewHolder.textView_draft.setText("去水印失败");
                    viewHolder.imageView_mask.setVisibility(View.GONE);
                }else{
                    viewHolder.imageView_progress_flush.setVisibility(View.VISIBLE);
                    viewHolder.textView_flush.setVisibility(View.VISIBLE);
                    viewHolder.textView_flush.setText("正在去水印");
                    viewHolder.linearLayout_draft.setVisibility(View.GONE);
                    viewHolder.imageView_mask.setVisibility(View.VISIBLE);
                }
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress icon's visibility marks the row as busy: busy rows show a toast,
                // whose text depends on is_watermark, instead of opening. The listener must
                // already be set when a row that is not busy is clicked.
                if (viewHolder.imageView_progress_flush.getVisibility() == View.VISIBLE) {
                    if (bean.getIs_watermark() == 1)
                        ToastUtil.showLong("视频生成中,可稍后再来查看");
                    else
                        ToastUtil.show("该视频正在去水印");
                } else {
                    // position is the value captured at bind time, not a position re-read when the
                    // click happens.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        // This overwrites the status text set in the branches above with render_progress, whatever
        // state was chosen.
        viewHolder.textView_flush.setText(lists.get(position).getRender_progress());
        // The shared rotation starts whenever render_progress is non-null, including rows whose
        // progress icon was hidden above.
        if (lists.get(position).getRender_progress() != null)
            viewHolder.imageView_progress_flush.startAnimation(rotateAnimation);

        // textView_price holds the formatted creation date here, and it is always drawn in white.
        viewHolder.textView_price.setTextColor(Color.rgb(255, 255, 255));
    }

    @Override
    public int getItemCount() {
        // Called often by RecyclerView, so the empty view follows the list size. emptyView is used
        // without a null check, so setEmptyView must be called before this runs with a non-null
        // list.
        if (lists != null) {
            if (lists.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            return lists.size();
        }
        return 0;
    }

    /**
     * Looks up each child view once when the holder is created, so binds do not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView_background;
        public TextView textView_title;//视频标题
        public TextView textView_popularity;//人气值
        public CardView cardView_adapter_index_choice;
        public TextView textView_time;
        private TextView textView_price;
        public ImageView imageView_progress_flush;//正在渲染的标志
        public TextView textView_flush;//渲染进度
        public LinearLayout linearLayout_draft;
        public TextView textView_draft;
        private ImageView iv_lose_effect;
        public ImageView imageView_mask;//渲染遮罩

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView_background = (ImageView) itemView.findViewById(R.id.imageView_adapter_index_choice);
            this.textView_title = (TextView) itemView.findViewById(R.id.textView_adapter_index_choice_title);
            this.textView_popularity = (TextView) itemView.findViewById(R.id.textView_adapter_index_choice_popularity);
            this.textView_time = (TextView) itemView.findViewById(R.id.textView_adapter_index_choice_time);
            this.imageView_progress_flush = (ImageView) itemView.findViewById(R.id.imageView_progress_flush);
            this.textView_flush = (TextView) itemView.findViewById(R.id.textView_flush);
            this.linearLayout_draft = (LinearLayout) itemView.findViewById(R.id.linearLayout_draft);
            this.textView_draft = (TextView) itemView.findViewById(R.id.textView_draft);
            this.imageView_mask = (ImageView) itemView.findViewById(R.id.imageView_mask);
            this.textView_price = (TextView) itemView.findViewById(R.id.textView_adapter_index_choice_price);
            this.iv_lose_effect = (ImageView) itemView.findViewById(R.id.iv_lose_effect);
        }
    }

    /**
     * Set through setEmptyView and toggled only in getItemCount.
     */
    private View emptyView;

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
