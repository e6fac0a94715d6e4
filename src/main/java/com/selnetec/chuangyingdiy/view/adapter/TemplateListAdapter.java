/*
 * Binds template items to cards in a RecyclerView, sizing each card and choosing which badges,
 * titles and labels show from the item's numeric type and the adapter's screen type. The
 * constructor works out three card sizes once from the display metric. onBindViewHolder then
 * applies one of them to the card's layout params, loads the small thumbnail through Glide and
 * routes taps on the image to the registered listener. The listener may be set at any time because
 * it is read only when a tap happens.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.TemplateLongTagBean;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.cykjlibrary.util.DensityUtil;

import java.util.List;

public class TemplateListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is held as given; binding reads items by position and may write a cleaned
     * title back into an item.
     */
    private List<TemplateLongTagBean.ListBean.TemplateListBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemTagClickListener mOnItemClickListener;
    private RequestOptions requestOptions;

    /**
     * Card sizes in pixels, fixed at construction: a 9:16 portrait size, a 16:9 landscape size and
     * a square size.
     */
    private int width_veri;
    private int height_veri;
    private int width_hori;
    private int height_hori;
    private int width_square;
    private int textColor = Color.rgb(255, 173, 33);
    /**
     * For type 2 items, 1 selects the portrait size, 2 the landscape size and any other value the
     * square size.
     */
    private int screenType;

    public TemplateListAdapter(int screenType, Context context, List<TemplateLongTagBean.ListBean.TemplateListBean> list) {
        this.screenType = screenType;
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Example: if the metric is 1080 and dp2px(60) is 180, width is 1060, width_veri is
        // (1060-180)/3 = 293 and height_veri is round(293*16/9) = 521.
        int width = PhoneInfoUtils.getDisplayMetrics(context) - 20;
        width_veri = (int) ((width - DensityUtil.dp2px(context, 60)) / 3.0F);
        height_veri = Math.round(width_veri * 16.0f / 9);
        // Dividing by 2.5 gives the landscape card a wider base; with width 1060 and dp2px(40) =
        // 120 this is 376 wide and round(376*9/16) = 212 tall.
        width_hori = (int) ((width - DensityUtil.dp2px(context, 40)) / 2.5F);
        height_hori = Math.round(width_hori * 9.0f / 16);
        width_square = (int) ((width - DensityUtil.dp2px(context, 60)) / 3.0F);
        // The one options object is shared by every load: corners rounded by 20 pixels, with the
        // default cover shown while loading and on error.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(R.mipmap.template_default_cover).error(R.mipmap.template_default_cover);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent, the root's layout_ attributes from XML are not applied; the card view's
        // own params are set during binding instead.
        View view = layoutInflater.inflate(R.layout.adapter_index_handpick, null);
        return new HandPickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HandPickViewHolder viewHolder = (HandPickViewHolder) holder;
        final TemplateLongTagBean.ListBean.TemplateListBean templateListBean = list.get(position);
        int type;
        ViewGroup.LayoutParams layoutParams;
        type = templateListBean.getType();
        // These params are changed in place below, so each bind must set both width and height for
        // types 1, 2, 4 and 110.
        layoutParams = viewHolder.cardView_adapter_index_choice.getLayoutParams();
        // Each branch sets visibility only for the views it uses. A recycled holder keeps whatever
        // the earlier item left on the views a branch does not touch.
        if (type == 2) {
            viewHolder.imageView_camera.setVisibility(View.VISIBLE);
            viewHolder.textView_time.setVisibility(View.VISIBLE);
            if (screenType == 1) {
                layoutParams.height = height_veri;
                layoutParams.width = width_veri;
            } else if (screenType == 2) {
                layoutParams.height = height_hori;
                layoutParams.width = width_hori;
            } else {
                // Square cards use width_square for both sides, so the card's height equals its
                // width.
                layoutParams.height = width_square;
                layoutParams.width = width_square;
            }
            viewHolder.textView_price.setVisibility(View.GONE);
            String duration = DateUtils.secondTFormat(templateListBean.getDuration());
            viewHolder.textView_time.setText(duration);
        } else if (type == 1) {
            layoutParams.height = height_veri;
            layoutParams.width = width_veri;
            viewHolder.imageView_camera.setVisibility(View.GONE);
            viewHolder.textView_time.setVisibility(View.GONE);
            viewHolder.textView_title.setVisibility(View.VISIBLE);
            viewHolder.imageView_mv_mask.setVisibility(View.GONE);
            viewHolder.imageView_mv_screen.setVisibility(View.GONE);
            viewHolder.textView_mv_title.setVisibility(View.GONE);
            viewHolder.imageView_vip_mv.setVisibility(View.GONE);
            viewHolder.textView_price.setText("免费");
            viewHolder.textView_price.setVisibility(View.VISIBLE);
        } else if (type == 4 || type == 110) {
            layoutParams.height = width_square;
            layoutParams.width = width_square;
            viewHolder.textView_time.setVisibility(View.GONE);
            viewHolder.imageView_vip.setVisibility(View.GONE);
            viewHolder.imageView_vip_left.setVisibility(View.GONE);
            viewHolder.textView_title.setVisibility(View.GONE);
            viewHolder.textView_price.setVisibility(View.GONE);
            viewHolder.imageView_mv_mask.setVisibility(View.VISIBLE);
            viewHolder.imageView_mv_screen.setVisibility(View.VISIBLE);
            viewHolder.textView_mv_title.setVisibility(View.VISIBLE);
            viewHolder.imageView_vip_mv.setVisibility(View.VISIBLE);
            viewHolder.textView_title.setText(templateListBean.getTitle());
            String duration = DateUtils.secondTFormat(templateListBean.getDuration());
            viewHolder.textView_time.setText(duration);
            // The orientation badge is chosen only for type 4: screen type 5 gets the horizontal
            // icon and every other value gets the vertical one. Type 110 keeps its current image.
            if (templateListBean.getType() == 4) {
                if (templateListBean.getScreen_type() != 5) {
                    viewHolder.imageView_mv_screen.setImageResource(R.mipmap.mv_screen_ver2x);
                } else {
                    viewHolder.imageView_mv_screen.setImageResource(R.mipmap.mv_screen_hor);
                }
            }
        }
        String name = templateListBean.getTitle();
        if (name != null) {
            // Removes the HTML entity text from the title and stores the result back in the bean,
            // so later binds of the same item skip this replace.
            if (name.contains("&nbsp;")) {
                name = name.replace("&nbsp;", "");
                templateListBean.setTitle(name);
            }
            viewHolder.textView_title.setText(name);
            viewHolder.textView_mv_title.setText(name);
        }

        // The Glide request is tied to the adapter's context rather than to the view.
        Glide.with(context).load(templateListBean.getThumb_small()).apply(requestOptions).into(viewHolder.imageView_background);
        // The bean is captured at bind time, so a tap reports the item that was bound to this
        // holder.
        viewHolder.imageView_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(view, templateListBean);
                }
            }
        });
        // The flag is hidden in both cases; GONE also gives up its layout space, while INVISIBLE
        // keeps it.
        if (templateListBean.getIs_open_adv() == 1) {
            viewHolder.iv_ad_flag.setVisibility(View.GONE);
        } else {
            viewHolder.iv_ad_flag.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    public interface OnItemTagClickListener {
        void onItemClickListener(View view, TemplateLongTagBean.ListBean.TemplateListBean templateListBean);
    }

    public void setOnItemClickListener(OnItemTagClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class HandPickViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView_background;
        public TextView textView_title;
        public TextView textView_origin;
        public TextView textView_popularity;
        public ImageView imageView_camera;
        public TextView textView_time;
        private TextView textView_price;
        private ImageView imageView_vip;
        private ImageView imageView_vip_left;
        public RelativeLayout relativeLayout_index_choice;
        public ImageView imageView_mv_screen;
        public TextView textView_mv_title;
        public ImageView imageView_vip_mv;
        public ImageView imageView_mv_mask;
        public ImageView imageView_local_flag;
        public ImageView imageView_hot_flag;
        public CardView cardView_adapter_index_choice;
        ImageView iv_ad_flag;

        public HandPickViewHolder(View view) {
            super(view);
            imageView_background = view.findViewById(R.id.imageView_adapter_index_choice);
            textView_title = view.findViewById(R.id.textView_adapter_index_choice_title);
            textView_popularity = view.findViewById(R.id.textView_adapter_index_choice_popularity);
            imageView_camera = view.findViewById(R.id.imageView_adapter_index_choice_camera);
            textView_time = view.findViewById(R.id.textView_adapter_index_choice_time);
            cardView_adapter_index_choice = view.findViewById(R.id.cardView_adapter_index_choice);
            relativeLayout_index_choice = view.findViewById(R.id.relativeLayout_index_choice);
            textView_origin = view.findViewById(R.id.textView_adapter_index_choice_origin_price);
            imageView_vip = view.findViewById(R.id.imageView_vip);
            imageView_vip_left = view.findViewById(R.id.imageView_vip_left);
            textView_price = view.findViewById(R.id.textView_adapter_index_choice_price);
            imageView_mv_screen = view.findViewById(R.id.imageView_mv_screen);
            textView_mv_title = view.findViewById(R.id.textView_title_mv);
            imageView_vip_mv = view.findViewById(R.id.imageView_vip_mv);
            imageView_mv_mask = view.findViewById(R.id.imageView_mav_mask);
            imageView_local_flag = view.findViewById(R.id.imageView_adapter_index_local);
            imageView_hot_flag = view.findViewById(R.id.imageView_hot_adapter_index_local);
            iv_ad_flag = view.findViewById(R.id.iv_ad_flag);

        }
    }
}
