/*
 * Shows a list of poster works in a RecyclerView, each with a cover sized to a fixed 9:16 portrait
 * box, a title, a creation date and a draft marker. The box size is worked out once in the
 * constructor from the display width and applied to every bound item. Clicks on the cover go to
 * the listener given at construction, with the position of that bind. getItemCount also toggles
 * the empty-state view, so setEmptyView must be called before the list first asks for its count.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.WorksBean;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 海报作品列表,封面按9:16竖版显示
 */
public class WorkPosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    //展示内容的模板参数.内容体
    private List<WorksBean.ListBean> lists;
    private Context context;
    private View emptyView;
    private int width;
    private int width_img;
    private int height_img;
    private ImageOptions imageOptions;


    public WorkPosterAdapter(Context context, List<WorksBean.ListBean> lists, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.lists = lists;
        this.onItemClickListener = onItemClickListener;
        //模板参数设置
        width = PhoneInfoUtils.getDisplayMetrics(context);
        // Half the display width, minus 20 dp, minus 20 more pixels: with a width of 1080 px and
        // 20 dp at 60 px, 540 - 60 - 20 gives 460, and the height below is floor(460 * 16 / 9) =
        // 817.
        width_img = (int) Math.floor(width / 2.0F) - DensityUtil.dip2px(20) - 20;
        height_img = (int) Math.floor((width_img * 16.0F) / 9.0F);
        imageOptions = new ImageOptions.Builder()
                .setCrop(false)
                .setFailureDrawableId(R.mipmap.template_default_cover)
                .setLoadingDrawableId(R.mipmap.template_default_cover)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cy_adapter_workposter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        WorksBean.ListBean bean = lists.get(position);
        //图片屏幕的适配
        viewHolder.imageView_work.getLayoutParams().height = height_img;
        viewHolder.imageView_work.getLayoutParams().width = width_img;
        x.image().bind(viewHolder.imageView_work, lists.get(position).getThumb());
        //作品日期与时间的显示
        viewHolder.textView_date.setText(DateUtils.timesTwo(bean.getCreate_time() + ""));
        if (bean.getTitle() != null) {
            // The stripped title is written back to the bean, so the list item itself changes and
            // later binds find nothing to replace. A null title clears the text view.
            if (bean.getTitle().contains("&nbsp;")) {
                bean.setTitle(bean.getTitle().replace("&nbsp;", ""));
            }
            viewHolder.textView_title.setText(bean.getTitle());
        } else {
            viewHolder.textView_title.setText("");
        }
        viewHolder.imageView_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is the one captured when this item was bound, and that is the
                    // value the listener receives.
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        // Only is_draft values other than 0 and 2 show the draft row; INVISIBLE rather than GONE
        // keeps the row's layout space.
        if (bean.getIs_draft() != 0 && bean.getIs_draft() != 2) {
            viewHolder.linearLayout_draft.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linearLayout_draft.setVisibility(View.INVISIBLE);
        }
        // The date is shown through textView_workData instead, with the same formatted creation
        // time.
        viewHolder.textView_date.setVisibility(View.GONE);
        viewHolder.textView_workData.setText(DateUtils.timesTwo(bean.getCreate_time()+""));
    }

    @Override
    public int getItemCount() {
        // This runs on every count query, so the empty view follows the list size whenever the
        // adapter is asked, not only when the data changes.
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

    class ViewHolder extends RecyclerView.ViewHolder {
        //图片
        @BindView(R.id.workImage)
        ImageView imageView_work;
        //标题
        @BindView(R.id.workTitle)
        TextView textView_title;
        //作品日期
        @BindView(R.id.workDate)
        TextView textView_date;
        //草稿与是否有修改
        @BindView(R.id.linearLayout_draft)
        LinearLayout linearLayout_draft;
        @BindView(R.id.textView_draft)
        TextView textView_draft;
        @BindView(R.id.textView_workDate)
        TextView textView_workData;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
