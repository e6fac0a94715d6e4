/*
 * Shows template cards in a RecyclerView from a list of DataBean.ListBean, sized from the screen
 * width. The constructor works out every card size once: half the screen wide, and tall (16:9),
 * wide (9:16) or square. onBindViewHolder then picks a badge from vip_template and price. It
 * resizes the card only for type 2 items, which also show a duration. It loads the rounded
 * thumbnail through one shared set of Glide options. A click listener is attached only if it was
 * set before the row is bound.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.DataBean;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;

import java.util.List;

public class IndexHandPickNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String fileCacheDir = "";
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private int width;
    private List<DataBean.ListBean> list;
    private int width_img;
    private int height_img;
    private int height_img_accross;
    private RequestOptions options;
    /**
     * Worked out once, when the class loads: the external storage root if storage is mounted,
     * otherwise the fixed fallback path.
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath()//优先保存到SD卡中
            : "/mnt/sdcard";//如果SD卡不存在或无法使用，则无法保存到SD卡中
    /**
     * Rows are wired to the listener at bind time, so rows bound before this call get no click
     * handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public IndexHandPickNewAdapter(Context context, List<DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        fileCacheDir = SAVE_PIC_PATH + "/chuanyingdiy11/";

        width = PhoneInfoUtils.getDisplayMetrics(context);
        // Example with a width of 1080: width_img is 540, height_img is floor(540*16/9) = 960, and
        // height_img_accross is floor(303.75) = 303.
        width_img =(int) Math.floor(width / 2F);
        height_img = (int)Math.floor(width_img * 16F / 9F);
        //横图（16：9）
        height_img_accross = (int)Math.floor(width_img * 9F / 16F);

        // One options object is shared by every bind: 20 px rounded corners, with the same cover
        // image used as both placeholder and error image.
        options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(R.mipmap.template_default_cover)
                .error(R.mipmap.template_default_cover);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=LayoutInflater.from(context).inflate(R.layout.adapter_index_handpick_new,null);
        return new HandPickViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataBean.ListBean bean = list.get(position);
        HandPickViewHolder handPickViewHolder=(HandPickViewHolder)holder;
        // When vip_template is null the flag is hidden.
        if(bean.getVip_template()!=null){
            // vip_template "1" gives the VIP flag. Any other number falls through to price, and a
            // price above 0 gives the SVIP flag. Both strings are parsed as floats, so a
            // non-numeric value throws NumberFormatException.
            if(Float.parseFloat(bean.getVip_template())==1F){
                ((HandPickViewHolder) holder).imageView_vip_left.setVisibility(View.VISIBLE);
                ((HandPickViewHolder) holder).imageView_vip_left.setImageResource(R.mipmap.icon_vip_flag);
            }else if(Float.parseFloat(bean.getPrice())>0f){
                ((HandPickViewHolder) holder).imageView_vip_left.setVisibility(View.VISIBLE);
                ((HandPickViewHolder) holder).imageView_vip_left.setImageResource(R.mipmap.icon_svip_flag);
            }else{
                ((HandPickViewHolder) holder).imageView_vip_left.setVisibility(View.GONE);
            }
        }else{
            ((HandPickViewHolder) holder).imageView_vip_left.setVisibility(View.GONE);
        }

        // These layout params are changed in place. For types other than 2 they are reset to the
        // card's size from the layout.
        ViewGroup.LayoutParams layoutParams = handPickViewHolder.cardView_adapter_index_choice.getLayoutParams();
        // Only type 2 items get a computed size. Every size is half the screen wide: screen_type 3
        // is square, 1 is tall, and any other value is wide.
        if(bean.getType()==2){
            if(bean.getScreen_type()==3){
                layoutParams.height=width_img;
                layoutParams.width=width_img;
                handPickViewHolder.textView_time.setVisibility(View.VISIBLE);
            }
            else if(bean.getScreen_type()==1){
                layoutParams.height=height_img;
                layoutParams.width=width_img;
                handPickViewHolder.textView_time.setVisibility(View.VISIBLE);
            }else{
                layoutParams.width=width_img;
                layoutParams.height=height_img_accross;
                handPickViewHolder.textView_time.setVisibility(View.VISIBLE);
            }
            String durationText = DateUtils.secondTFormat(bean.getDuration());
            handPickViewHolder.textView_time.setText(durationText);
        }else{
            // Holders are recycled, so a card last used for a type 2 item would keep its computed
            // size unless the size captured in the holder's constructor is put back here.
            layoutParams.width=handPickViewHolder.defaultWidth;
            layoutParams.height=handPickViewHolder.defaultHeight;
            handPickViewHolder.textView_time.setVisibility(View.GONE);
        }

        // Loading into the same ImageView replaces any request still pending from the item this
        // holder showed before.
        Glide.with(context).load(bean.getThumb_small()).apply(options).into(handPickViewHolder.imageView_background);
        if (mOnItemClickListener != null) {
            ((HandPickViewHolder) holder).itemView .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    mOnItemClickListener.onItemClick(holder.itemView,position);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty grid rather than throwing.
        return list!=null?list.size():0;
    }

    class HandPickViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView_background;
        public ImageView imageView_camera;
        public TextView textView_time;
        public CardView cardView_adapter_index_choice;
        private ImageView imageView_vip_left;
        private int defaultWidth;
        private int defaultHeight;

        public HandPickViewHolder(View itemView) {
            super(itemView);

            imageView_background=(ImageView) itemView.findViewById(R.id.imageView_adapter_index_choice);
            imageView_camera=(ImageView)itemView.findViewById(R.id.imageView_adapter_index_choice_camera);
            textView_time=(TextView)itemView.findViewById(R.id.textView_adapter_index_choice_time);
            cardView_adapter_index_choice=(CardView)itemView.findViewById(R.id.cardView_adapter_index_choice);
            // The card's size is read right after inflation, before any bind changes these params,
            // so it keeps the layout's values; they may be the MATCH_PARENT or WRAP_CONTENT
            // constants.
            ViewGroup.LayoutParams lp = cardView_adapter_index_choice.getLayoutParams();
            defaultWidth = lp.width;
            defaultHeight = lp.height;
            imageView_vip_left=(ImageView)itemView.findViewById(R.id.imageView_vip_left);
        }
    }
}
