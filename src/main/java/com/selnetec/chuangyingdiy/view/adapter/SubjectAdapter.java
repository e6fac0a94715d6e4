/*
 * Shows subject items as cards sized from the screen width, choosing each card's shape, overlay
 * icons, price label and title by item type. The constructor computes one tile width and the
 * portrait, square and landscape heights once. onBindViewHolder picks among them by getType and
 * getScreen_type, loads the small thumbnail through FrescoUtil and wires clicks to an optional
 * OnItemClickListener. Type 3 items get the MV overlay views, type 2 items show a duration, and
 * any other type uses the portrait size.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.selnetec.chuangyingdiy.model.bean.SubjectBean;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.cykjlibrary.util.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SubjectBean.ListBean> list;
    private int width;
    private int width_img;
    private int height_img;
    private int height_img_accross;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Resolved once when the class loads: the external storage root if its state is mounted,
     * otherwise the fixed path.
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    String fileCacheDir = "";

    public SubjectAdapter(Context context, List<SubjectBean.ListBean> list) {
        this.context = context;
        this.list = list;

        fileCacheDir = SAVE_PIC_PATH+"/chuanyingdiy11/";
        width = PhoneInfoUtils.getDisplayMetrics(context);
        // The tile width is half the value from PhoneInfoUtils.getDisplayMetrics, minus 20dp and
        // another 20 pixels. For a 1080 px wide screen at density 3 that is 540 - 60 - 20 = 460.
        width_img = (int) Math.floor(width / 2.0f) - DensityUtil.dip2px(20f) - 20;
        // The portrait height keeps 9:16, so floor(460 * 16 / 9.0) = 817. The landscape height on
        // the next line keeps 16:9, so floor(460 * 9 / 16.0) = 258.
        height_img = (int) Math.floor(width_img * 16 / 9.0f);
        height_img_accross = (int) Math.floor(width_img * 9 / 16.0f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_index_handpick_first, null);
        return new HandPickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SubjectBean.ListBean listBean = list.get(position);
        HandPickViewHolder handPickViewHolder = (HandPickViewHolder) holder;
        // vip
        if (listBean.getVip_template() != null) {
            if (Float.parseFloat(listBean.getVip_template()) == 1) {
                handPickViewHolder.imageView_vip_left.setVisibility(View.VISIBLE);
                handPickViewHolder.textView_price.setVisibility(View.GONE);
            } else if (Float.parseFloat(listBean.getPrice()) > 0) {
                handPickViewHolder.imageView_vip_left.setVisibility(View.VISIBLE);
                handPickViewHolder.imageView_vip_left.setImageResource(R.mipmap.icon_svip_flag);
            } else {
                handPickViewHolder.textView_price.setText("免费");
                handPickViewHolder.textView_price.setTextColor(Color.WHITE);
                handPickViewHolder.imageView_vip_left.setVisibility(View.GONE);
            }
        }

        // These are the card's own layout params, edited in place. Each branch below sets both
        // width and height, so a recycled card never keeps another item's size.
        ViewGroup.LayoutParams layoutParams = handPickViewHolder.cardView_adapter_index_choice.getLayoutParams();
        // Reset the title and all MV-only views before branching. Only the type 3 branch turns the
        // MV views back on, so other types never inherit them from a recycled card.
        handPickViewHolder.textView_title.setVisibility(View.VISIBLE);
        handPickViewHolder.imageView_mv_mask.setVisibility(View.GONE);
        handPickViewHolder.imageView_mv_screen.setVisibility(View.GONE);
        handPickViewHolder.textView_mv_title.setVisibility(View.GONE);
        handPickViewHolder.imageView_vip_mv.setVisibility(View.GONE);
        // Type 2 cards take their height from the screen type. Type 3 is a square tile with no
        // height, type 1 uses the portrait height, and any other value uses the landscape height.
        if (listBean.getType() == 2) {
            if (listBean.getScreen_type() == 3) {
            /** audio */
                // audio uses equal width and height
                layoutParams.height = width_img;
                layoutParams.width = width_img;
            } else if (listBean.getScreen_type() == 1) {
            /** portrait */
                layoutParams.height = height_img;
                layoutParams.width = width_img;

            } else {
            /** landscape */
                layoutParams.height = height_img_accross;
                layoutParams.width = width_img;
            }
            handPickViewHolder.imageView_camera.setVisibility(View.VISIBLE);
            handPickViewHolder.textView_time.setVisibility(View.VISIBLE);
            String time = DateUtils.secondTFormat(listBean.getDuration());
            handPickViewHolder.textView_time.setText(time);
            /** price */
            handPickViewHolder.textView_price.setVisibility(View.GONE);
            // The price label was just hidden but its text is still filled in. A zero price gets
            // the free label, and anything else gets the amount followed by the unit text.
            if (Float.parseFloat(listBean.getPrice()) == 0) {
                handPickViewHolder.textView_price.setText("免费");

            } else {
                handPickViewHolder.textView_price.setText(listBean.getPrice() + "传影豆");
            }

        } else if (listBean.getType() == 3) {
            // MV: equal width and height
            layoutParams.width = width_img;
            layoutParams.height = width_img;
            // hide the vip icons that are not needed
            handPickViewHolder.imageView_vip.setVisibility(View.GONE);
            handPickViewHolder.imageView_vip_left.setVisibility(View.GONE);
            // hide the text that is not needed
            handPickViewHolder.textView_title.setVisibility(View.GONE);
            handPickViewHolder.textView_price.setVisibility(View.GONE);
            // show the MV specific views
            handPickViewHolder.imageView_mv_mask.setVisibility(View.VISIBLE);
            handPickViewHolder.imageView_mv_screen.setVisibility(View.VISIBLE);
            handPickViewHolder.textView_mv_title.setVisibility(View.VISIBLE);
            handPickViewHolder.imageView_vip_mv.setVisibility(View.VISIBLE);
            handPickViewHolder.imageView_camera.setVisibility(View.VISIBLE);
            handPickViewHolder.textView_time.setVisibility(View.GONE);
            // pick the screen icon by the MV orientation
            if (Integer.parseInt(listBean.getScreentype()) != 5) {// portrait
                handPickViewHolder.imageView_mv_screen.setImageResource(R.mipmap.mv_screen_ver2x);
            } else {// landscape
                handPickViewHolder.imageView_mv_screen.setImageResource(R.mipmap.mv_screen_hor);
            }
        } else {
            // other types use the picture size
            layoutParams.width = width_img;
            layoutParams.height = height_img;
            // not a video, so no camera icon
            handPickViewHolder.imageView_camera.setVisibility(View.GONE);
            handPickViewHolder.textView_price.setText("免费");
        }

        FrescoUtil.getInstance().loadNetImage(handPickViewHolder.imageView_background, listBean.getThumb_small());

        handPickViewHolder.textView_price.setTextSize(12f);
        if (listBean.getTitle() != null) {
            // Strips the &nbsp; entity and writes the cleaned title back into the bean, so later
            // binds of the same item find nothing to replace.
            if (listBean.getTitle().contains("&nbsp;")) {
                listBean.setTitle(listBean.getTitle().replace("&nbsp;", ""));
            }
            handPickViewHolder.textView_mv_title.setText(listBean.getTitle());
            handPickViewHolder.textView_title.setText(listBean.getTitle());
        }

        // The flag never shows. For value 1 it is GONE and takes no space; for any other value it
        // is INVISIBLE and still reserves its space in the layout.
        if (listBean.getIs_open_adv() == 1) {
            handPickViewHolder.iv_ad_flag.setVisibility(View.GONE);
        } else {
            handPickViewHolder.iv_ad_flag.setVisibility(View.INVISIBLE);
        }

        // The click listener is only attached when one was set before binding. It reads
        // getLayoutPosition at click time, so a click after inserts or removes reports the row's
        // current position.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty adapter.
        return list != null ? list.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Caches the card's child views once per inflation, so binding does no view lookups.
     */
    class HandPickViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView_background;
        public TextView textView_title;
        public TextView textView_popularity;
        public ImageView imageView_camera;
        public TextView textView_time;
        public CardView cardView_adapter_index_choice;
        public RelativeLayout relativeLayout_index_choice;
        public TextView textView_origin;
        private ImageView imageView_vip;
        private ImageView imageView_vip_left;
        private TextView textView_price;
        public ImageView imageView_mv_screen;
        public TextView textView_mv_title;
        public ImageView imageView_vip_mv;
        public ImageView imageView_mv_mask;
        public ImageView imageView_local_flag;
        public ImageView imageView_hot_flag;
        ImageView iv_ad_flag;

        public HandPickViewHolder(View itemView) {
            super(itemView);
            imageView_background = itemView.findViewById(R.id.imageView_adapter_index_choice);
            textView_title = itemView.findViewById(R.id.textView_adapter_index_choice_title);
            textView_popularity = itemView.findViewById(R.id.textView_adapter_index_choice_popularity);
            imageView_camera = itemView.findViewById(R.id.imageView_adapter_index_choice_camera);
            textView_time = itemView.findViewById(R.id.textView_adapter_index_choice_time);
            cardView_adapter_index_choice = itemView.findViewById(R.id.cardView_adapter_index_choice);
            relativeLayout_index_choice = itemView.findViewById(R.id.relativeLayout_index_choice);
            textView_origin = itemView.findViewById(R.id.textView_adapter_index_choice_origin_price);
            imageView_vip = itemView.findViewById(R.id.imageView_vip);
            imageView_vip_left = itemView.findViewById(R.id.imageView_vip_left);
            textView_price = itemView.findViewById(R.id.textView_adapter_index_choice_price);
            imageView_mv_screen = itemView.findViewById(R.id.imageView_mv_screen);
            textView_mv_title = (TextView) itemView.findViewById(R.id.textView_title_mv);
            imageView_vip_mv = (ImageView) itemView.findViewById(R.id.imageView_vip_mv);
            imageView_mv_mask = (ImageView) itemView.findViewById(R.id.imageView_mav_mask);
            imageView_local_flag = (ImageView) itemView.findViewById(R.id.imageView_adapter_index_local);
            imageView_hot_flag = (ImageView) itemView.findViewById(R.id.imageView_hot_adapter_index_local);
            iv_ad_flag = (ImageView) itemView.findViewById(R.id.iv_ad_flag);

        }
    }
}
