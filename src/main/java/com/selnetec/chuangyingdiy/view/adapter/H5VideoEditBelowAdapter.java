/*
 * Shows the thumbnails of a work's pages in a strip under the video preview, sized by a numeric
 * screen type, and reports taps and delete taps with the bound position. One item at a time is
 * selected through selectItem. A full bind draws every item as a disabled static thumbnail. The
 * payload overload, which runs on each bind after the full bind, then enables the selected item,
 * plays its GIF, shows its delete icon and disables the holder selected before. After
 * setSelectItem, items must be rebound for the new selection to appear.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnItemClickListener;
import com.selnetec.chuangyingdiy.callback.OnItemDeleteListener;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean1;
import com.selnetec.chuangyingdiy.utils.XutilsImageUtils;
import com.cykjlibrary.util.DensityUtil;

import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * 预览视频下方放缩略图
 */
public class H5VideoEditBelowAdapter extends RecyclerView.Adapter {

    private List<H5VideoEditBean1.WorklistBean> listsBeans;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemDeleteListener mOnItemDeleteListener;
    /**
     * Holder last drawn as selected, kept so it can be disabled when another item takes the
     * selection.
     */
    private ViewHolderH5VideoEdit viewHolderH5VideoEdit_pre;
    /**
     * Parsed from the string passed in, so the constructor throws NumberFormatException for
     * non-numeric input.
     */
    private int screenType;
    private int width, height;
    private ImageOptions imageOptions;
    /**
     * Starts at 0, so the first item shows as selected until setSelectItem changes it.
     */
    private int selectItem = 0;

    public H5VideoEditBelowAdapter(List<H5VideoEditBean1.WorklistBean> listsBeans, Context context, String screenType) {
        this.listsBeans = listsBeans;
        this.context = context;
        this.screenType = Integer.parseInt(screenType);
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setCrop(false)
                .setIgnoreGif(true)
                .setLoadingDrawableId(R.mipmap.template_default_cover)
                .setFailureDrawableId(R.mipmap.template_default_cover)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP);
        // Type 5 uses an 80 by 45 dp frame, and other types except 6 use a 60 dp square; for type
        // 6, width and height stay 0 and bind leaves the sizes from the item layout.
        if (this.screenType == 5) {
            width = DensityUtil.dp2px(context, 80);
            height = DensityUtil.dp2px(context, 45);
        } else if (this.screenType == 6) {
        } else {
            width = DensityUtil.dp2px(context, 60);
            height = width;
        }
        imageOptions = builder.build();
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_h5_video_edit, null);
        return new ViewHolderH5VideoEdit(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        final ViewHolderH5VideoEdit viewHolderH5VideoEdit = (ViewHolderH5VideoEdit) holder;
        if (payloads != null) {
            // When the selected item has null pages, nothing changes here, and it keeps the
            // disabled static look from the full bind.
            if (position == selectItem) {
                if (listsBeans.get(selectItem).getPages() != null) {
                    viewHolderH5VideoEdit.relativeLayout.setEnabled(true);
                    if (viewHolderH5VideoEdit_pre != null) {
                        if (viewHolderH5VideoEdit_pre != viewHolderH5VideoEdit) {
                            // Only a different holder is disabled, so rebinding the selected
                            // holder does not switch it off.
                            viewHolderH5VideoEdit_pre.relativeLayout.setEnabled(false);
                        }
                    }
                    viewHolderH5VideoEdit_pre = viewHolderH5VideoEdit;
                    //不是静态资源
                    XutilsImageUtils.displayGif(viewHolderH5VideoEdit.imageView, listsBeans.get(position).getThumb_gif(), false);
                    viewHolderH5VideoEdit.imageView_delete.setVisibility(View.VISIBLE);
                }
            } else {
                // Items that are not selected are redrawn from the static thumb without the
                // adapter's ImageOptions, and their delete icon is made INVISIBLE so it still
                // takes up its space in the layout.
                XutilsImageUtils.display(viewHolderH5VideoEdit.imageView, listsBeans.get(position).getThumb());
                viewHolderH5VideoEdit.imageView_delete.setVisibility(View.INVISIBLE);
            }


        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are not reused for other positions, so per-item sizes, tags and enabled state
        // stay with their own item.
        holder.setIsRecyclable(false);
        //静态图片
        ViewHolderH5VideoEdit viewHolderH5VideoEdit = (ViewHolderH5VideoEdit) holder;
        if (screenType == 5) {
            // These casts require both views to sit inside a RelativeLayout in
            // adapter_h5_video_edit, or they throw ClassCastException; the frame and the image get
            // the same size.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolderH5VideoEdit.relativeLayout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            viewHolderH5VideoEdit.relativeLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) viewHolderH5VideoEdit.imageView.getLayoutParams();
            imageLayoutParams.width = width;
            imageLayoutParams.height = height;
            viewHolderH5VideoEdit.imageView.setLayoutParams(imageLayoutParams);
        } else if (screenType == 6) {
            //暂无尺寸

        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolderH5VideoEdit.relativeLayout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            viewHolderH5VideoEdit.relativeLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) viewHolderH5VideoEdit.imageView.getLayoutParams();
            imageLayoutParams.width = width;
            imageLayoutParams.height = height;
            viewHolderH5VideoEdit.imageView.setLayoutParams(imageLayoutParams);
        }
        //使用tag标记，避免图片复用错乱
        String thumb = listsBeans.get(position).getThumb();
        // For thumb "a.jpg" at position 3 the tag is "a.jpg3", and a null thumb gives "null3".
        viewHolderH5VideoEdit.imageView.setTag(thumb + position);
        if (thumb == null || thumb.equals("")) {
            // Null or empty thumbs get the empty drawable as their background and load no image.
            viewHolderH5VideoEdit.imageView.setBackgroundResource(R.mipmap.empty);
        } else {
            if ((thumb + position).equals(viewHolderH5VideoEdit.imageView.getTag())) {
                //不是静态资源
                XutilsImageUtils.display(viewHolderH5VideoEdit.imageView, thumb, imageOptions);
            }
        }
        // Every full bind starts disabled, and the payload pass then enables only the selected
        // item.
        viewHolderH5VideoEdit.relativeLayout.setEnabled(false);
        // Both listeners are null-checked, so taps made before the setters are called are ignored.
        viewHolderH5VideoEdit.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        viewHolderH5VideoEdit.imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeleteListener != null) {
                    mOnItemDeleteListener.onItemDeleteClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listsBeans.size();
    }

    /**
     * Holds the thumbnail, the frame that is enabled only while its item is selected, and the
     * delete icon.
     */
    class ViewHolderH5VideoEdit extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout relativeLayout;
        ImageView imageView_delete;

        public ViewHolderH5VideoEdit(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_h5_below);
            relativeLayout = itemView.findViewById(R.id.linearLayout_h5_video_edit);
            imageView_delete = itemView.findViewById(R.id.imageView_delete);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmOnItemDeleteListener(OnItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }
}
