/*
 * Lays out PC works with each thumbnail sized by the item's screen type: landscape 16:9, portrait
 * 9:16 or square. All three shapes share one width, computed once in the constructor from the
 * screen width. Binding loads the rounded, center-cropped thumbnail through xUtils and fills the
 * title and the formatted creation time. A tap on the thumbnail goes to the OnItemClickListener.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.model.bean.PcWorkDatabean;
import com.selnetec.chuangyingdiy.utils.DateUtils;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PcWorkListAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<PcWorkDatabean.ListBean> listBean;
    private OnItemClickListener mOnItemClickListener;

    private ImageOptions imageOptions;
    private int width_img;
    private int height_img;
    private int height_img_accross;

    public PcWorkListAdapter(List<PcWorkDatabean.ListBean> listBean, Context context) {
        this.listBean = listBean;
        this.context = context;
        //屏幕的宽度
        int screenWidth = PhoneInfoUtils.getDisplayMetrics(context);
        // Rounded corners of radius 5, with center cropping for both the image and its
        // placeholder.
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(5).build();
        // Half the screen minus 20dp and another 20 pixels; e.g. on a 1080px screen at density 3
        // this is floor(540) - 60 - 20 = 460.
        width_img = ((int) Math.floor((float) screenWidth / 2) - DensityUtil.dip2px(20)) - 20;
        // For that width the portrait height is floor(460 * 16 / 9) = 817, and the landscape
        // height below is floor(460 * 9 / 16) = 258.
        height_img = (int) Math.floor(width_img * 16f / 9);
        height_img_accross = (int) Math.floor(width_img * 9f / 16);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_index_handpick, null);
        return new PcViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PcViewHolder viewHolder = (PcViewHolder) holder;
        // Each screen-type branch below sets both width and height, so a recycled holder never
        // keeps the size of the row it showed before.
        final PcWorkDatabean.ListBean bean = listBean.get(position);
        // screen_type arrives as a string and is parsed in each test; a value that is not an
        // integer makes Integer.parseInt throw NumberFormatException.
        if (Integer.parseInt(bean.getScreen_type()) == 2) {
            //横版
            viewHolder.imageView_back.getLayoutParams().height = height_img_accross;
            viewHolder.imageView_back.getLayoutParams().width = width_img;
        } else if (Integer.parseInt(bean.getScreen_type()) == 1) {
            //竖版 9：16
            viewHolder.imageView_back.getLayoutParams().height = height_img;
            viewHolder.imageView_back.getLayoutParams().width = width_img;
        } else {
            //正方版
            viewHolder.imageView_back.getLayoutParams().height = width_img;
            viewHolder.imageView_back.getLayoutParams().width = width_img;
        }

        x.image().bind(viewHolder.imageView_back, bean.getThumb(), imageOptions);
        viewHolder.textView_title.setText(bean.getTitle());
        viewHolder.imageView_camera.setVisibility(View.VISIBLE);
        // The creation time is turned into a string, formatted by DateUtils.timesTwo and shown in
        // the view named textView_price.
        viewHolder.textView_price.setText(DateUtils.timesTwo(bean.getCreate_time()+""));

        viewHolder.imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so setOnItemClickListener must be called before a
                // thumbnail can be tapped.
                mOnItemClickListener.onItemClick(view, position);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return listBean.size();
    }

    class PcViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_back;
        ImageView imageView_camera;
        TextView textView_title;
        TextView textView_price;
        public PcViewHolder(View itemView) {
            super(itemView);
            imageView_back = (ImageView) itemView.findViewById(R.id.imageView_adapter_index_choice);
            imageView_camera = (ImageView) itemView.findViewById(R.id.imageView_adapter_index_choice_camera);
            textView_title = (TextView) itemView.findViewById(R.id.textView_adapter_index_choice_title);
            textView_price = (TextView) itemView.findViewById(R.id.textView_adapter_index_choice_price);
        }
    }
}
