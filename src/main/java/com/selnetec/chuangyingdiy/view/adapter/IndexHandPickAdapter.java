/*
 * Binds DataBean.ListBean entries to RecyclerView cards whose size and overlays depend on the
 * entry's type. Type 2 sizes the card by screen_type and shows a camera icon and duration; type 1
 * is portrait; types 4 and 110 are square MV cards with their own title, orientation icon and
 * mask. Both constructors compute the card sizes from the screen width, but the revision one skips
 * the margins and also hides titles on type 1 cards. hideTittle and the click listener are read
 * during each bind, so they must be set before rows are bound to affect them.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.DataBean;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.cykjlibrary.util.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class IndexHandPickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String fileCacheDir = "";
    private Context context;
    private List<DataBean.ListBean> list;
    private int width_img;
    private int height_img;
    private int height_img_accross;
    private int width;

    private OnItemClickListener mOnItemClickListener;


    private boolean isTemplate = true;
    private boolean revision = false;
    /**
     * Evaluated once at class load: the external storage root when it is mounted, otherwise the
     * fixed "/mnt/sdcard" path.
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase
            (Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";

    public IndexHandPickAdapter(Context context, List<DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        // The storage root from SAVE_PIC_PATH plus a fixed subfolder name.
        fileCacheDir = SAVE_PIC_PATH + "/chuanyingdiy11/";
        width = PhoneInfoUtils.getDisplayMetrics(context);
        // Example: width 1080 with dip2px(20) giving 60 yields width_img 460, height_img
        // floor(817.7) = 817 and height_img_accross floor(258.75) = 258.
        width_img = (int) Math.floor(((float) width) / (float) 2) - DensityUtil.dip2px(20) - 20;
        height_img = (int) Math.floor(width_img * (float) 16 / (float) 9);
        height_img_accross = (int) Math.floor(width_img * (float) 9 / (float) 16);
    }

    public IndexHandPickAdapter(Context context, List<DataBean.ListBean> list, boolean revision) {
        this.context = context;
        this.list = list;
        fileCacheDir = SAVE_PIC_PATH + "/chuanyingdiy11/";
        width = PhoneInfoUtils.getDisplayMetrics(context);
        this.revision = revision;
        // The revision constructor uses the full half width with no margins: width 1080 gives 540,
        // then floor(960.0) = 960 tall and floor(303.75) = 303 wide.
        width_img = (int) Math.floor(((float) width) / (float) 2);
        height_img = (int) Math.floor(width_img * (float) 16 / (float) 9);
        height_img_accross = (int) Math.floor(width_img * (float) 9 / (float) 16);
    }

    /**
     * When true, the title is hidden on every card during bind, whatever the card's type.
     */
    private boolean hideTittle = false;

    public void setHideTittle(boolean hideTittle) {
        this.hideTittle = hideTittle;
    }

    public void setTemplate(boolean template) {
        isTemplate = template;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(isTemplate ? R.layout.adapter_index_handpick_first : R.layout.adapter_index_handpick_first, null);
        return new HandPickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DataBean.ListBean bean = list.get(position);
        final HandPickViewHolder handPickHolder = (HandPickViewHolder) holder;

        // vip_template and price are numeric Strings parsed here; a null price or non-numeric text
        // throws during the bind.
        if (bean.getVip_template() != null) {
            if (Float.parseFloat(bean.getVip_template()) == 1) {
                handPickHolder.imageView_vip_left.setVisibility(View.VISIBLE);
                handPickHolder.imageView_vip_left.setImageResource(R.mipmap.icon_vip_flag);
            } else {
                if (Float.parseFloat(bean.getPrice()) > 0) {
                    handPickHolder.imageView_vip_left.setVisibility(View.VISIBLE);
                    handPickHolder.imageView_vip_left.setImageResource(R.mipmap.icon_svip_flag);
                } else {
                    handPickHolder.textView_price.setText("免费");
                    handPickHolder.imageView_vip_left.setVisibility(View.GONE);
                }
            }
        }


        if (hideTittle) {
            handPickHolder.imageView_vip_left.setVisibility(View.GONE);
        } else {
            handPickHolder.imageView_vip_left.setVisibility(View.GONE);
        }
        // The card's own LayoutParams object is edited in place by the type branches below.
        ViewGroup.LayoutParams layoutParams = handPickHolder.cardView_adapter_index_choice.getLayoutParams();
        // All MV overlays are reset to hidden first, so a recycled holder that last showed an MV
        // card does not keep them; only the type 4/110 branch turns them back on.
        handPickHolder.imageView_mv_mask.setVisibility(View.GONE);
        handPickHolder.imageView_mv_screen.setVisibility(View.GONE);
        handPickHolder.textView_mv_title.setVisibility(View.GONE);
        handPickHolder.imageView_vip_mv.setVisibility(View.GONE);

        // For type 2, screen_type 3 gives a square card, 1 a 16:9 portrait card, and any other
        // value a landscape card. With width_img 460 these are 460x460, 460x817 and 460x258.
        if (bean.getType() == 2) {
            handPickHolder.imageView_camera.setVisibility(View.VISIBLE);
            if (bean.getScreen_type() == 3) {
                layoutParams.height = width_img;
                layoutParams.width = width_img;
                handPickHolder.textView_time.setVisibility(View.VISIBLE);
            } else if (bean.getScreen_type() == 1) {
                layoutParams.height = height_img;
                layoutParams.width = width_img;
                handPickHolder.textView_time.setVisibility(View.VISIBLE);
            } else {
                layoutParams.width = width_img;
                layoutParams.height = height_img_accross;
                handPickHolder.textView_time.setVisibility(View.VISIBLE);
            }
            handPickHolder.textView_price.setVisibility(View.GONE);
            // Here the duration is an int of seconds and is passed to DateUtils as is.
            String time = DateUtils.secondTFormat(bean.getDuration());
            handPickHolder.textView_time.setText(time);

        } else if (bean.getType() == 1) {
            layoutParams.width = width_img;
            layoutParams.height = height_img;
            handPickHolder.imageView_camera.setVisibility(View.GONE);
            if (revision)
                handPickHolder.textView_title.setVisibility(View.GONE);
            handPickHolder.textView_price.setVisibility(View.GONE);
        } else if (bean.getType() == 4 || bean.getType() == 110) {
            layoutParams.width = width_img;
            layoutParams.height = width_img;
            handPickHolder.imageView_vip.setVisibility(View.GONE);
            handPickHolder.imageView_vip_left.setVisibility(View.GONE);
            handPickHolder.textView_title.setVisibility(View.GONE);
            handPickHolder.textView_price.setVisibility(View.GONE);
            handPickHolder.imageView_mv_mask.setVisibility(View.VISIBLE);
            handPickHolder.imageView_mv_screen.setVisibility(View.VISIBLE);
            handPickHolder.textView_mv_title.setVisibility(View.VISIBLE);
            handPickHolder.imageView_vip_mv.setVisibility(View.VISIBLE);
            // The orientation icon reads getScreentype, a String parsed as an int, which is a
            // separate field from getScreen_type. Only 5 gets the horizontal icon.
            if (Integer.parseInt(bean.getScreentype()) != 5) {
                handPickHolder.imageView_mv_screen.setImageResource(R.mipmap.mv_screen_ver2x);
            } else {
                handPickHolder.imageView_mv_screen.setImageResource(R.mipmap.mv_screen_hor);
            }
            if(bean.getTitle()!=null){
                if(bean.getTitle().contains("&nbsp;")){
                    // The cleaned title is written back to the bean, so the setText below also
                    // shows it without "&nbsp;".
                    bean.setTitle(bean.getTitle().replace("&nbsp;",""));
                }
                handPickHolder.textView_mv_title.setText(bean.getTitle());
            }



        }
        // The small thumbnail is loaded through Fresco for every card type.
        FrescoUtil.getInstance().loadNetImage(handPickHolder.imageView_background,  bean.getThumb_small());
        handPickHolder.textView_title.setText(bean.getTitle());
        // This runs after every type branch: hideTittle hides the title, and otherwise it shows
        // unless the type branch hid it.
        if (hideTittle)
            handPickHolder.textView_title.setVisibility(View.GONE);
        else if (bean.getType() != 4 && bean.getType() != 110 && !(bean.getType() == 1 && revision))
            handPickHolder.textView_title.setVisibility(View.VISIBLE);
        // The ad flag is shown in neither case: a value of 1 removes it from layout, and any other
        // value hides it but keeps its space.
        if (bean.getIs_open_adv() == 1) {
            handPickHolder.iv_ad_flag.setVisibility(View.GONE);
        } else {
            handPickHolder.iv_ad_flag.setVisibility(View.INVISIBLE);
        }
        // The click handler is attached only if a listener exists at bind time, and it reports the
        // position captured at that bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports no items, so no binds happen.
        return list != null ? list.size() : 0;
    }

    /**
     * Caches every child view lookup once, when the holder is created.
     */
    class HandPickViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView_background;
        public TextView textView_title;//视频标题
        public TextView textView_popularity;//人气值
        public ImageView imageView_camera;
        public TextView textView_time;
        public CardView cardView_adapter_index_choice;
        public RelativeLayout relativeLayout_index_choice;
        public TextView textView_origin;//原价
        private ImageView imageView_vip;//vip标志
        private TextView textView_price;//花费的金币
        public ImageView imageView_mv_screen;//mv标题方向
        public TextView textView_mv_title;//mv标题
        public ImageView imageView_vip_mv;
        public ImageView imageView_mv_mask;//mv背景的遮罩
        public ImageView imageView_local_flag;
        public ImageView imageView_hot_flag;
        private ImageView imageView_vip_left;
        ImageView iv_ad_flag;

        public HandPickViewHolder(View itemView) {
            super(itemView);
            this.imageView_background = (SimpleDraweeView) itemView.findViewById(R.id.imageView_adapter_index_choice);
            this.textView_title = (TextView) itemView.findViewById(R.id.textView_adapter_index_choice_title);
            this.textView_popularity = (TextView) itemView.findViewById(R.id.textView_adapter_index_choice_popularity);
            this.imageView_camera = (ImageView) itemView.findViewById(R.id.imageView_adapter_index_choice_camera);
            this.textView_time = (TextView) itemView.findViewById(R.id.textView_adapter_index_choice_time);
            this.cardView_adapter_index_choice = (CardView) itemView.findViewById(R.id.cardView_adapter_index_choice);
            this.relativeLayout_index_choice = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_index_choice);
            this.textView_origin = (TextView) itemView.findViewById(R.id.textView_adapter_index_choice_origin_price);
            this.imageView_vip = (ImageView) itemView.findViewById(R.id.imageView_vip);
            this.imageView_vip_left = (ImageView) itemView.findViewById(R.id.imageView_vip_left);
            this.textView_price = (TextView) itemView.findViewById(R.id.textView_adapter_index_choice_price);
            this.imageView_mv_screen = (ImageView) itemView.findViewById(R.id.imageView_mv_screen);
            this.textView_mv_title = (TextView) itemView.findViewById(R.id.textView_title_mv);
            this.imageView_vip_mv = (ImageView) itemView.findViewById(R.id.imageView_vip_mv);
            this.imageView_mv_mask = (ImageView) itemView.findViewById(R.id.imageView_mav_mask);
            this.imageView_local_flag = (ImageView) itemView.findViewById(R.id.imageView_adapter_index_local);
            this.imageView_hot_flag = (ImageView) itemView.findViewById(R.id.imageView_hot_adapter_index_local);
            iv_ad_flag = (ImageView) itemView.findViewById(R.id.iv_ad_flag);
        }
    }

    /**
     * Applies only to rows bound after this call, because onBindViewHolder checks the listener
     * when it attaches the click handler.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
