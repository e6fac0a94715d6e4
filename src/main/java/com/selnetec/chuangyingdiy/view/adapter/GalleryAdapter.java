/*
 * Shows gallery thumbnails in a RecyclerView grid and reports taps, long presses and delete taps
 * to an OnGalleryItenClickListener, along with the bound position. Each cell is a quarter of the
 * width left after fixed margins. Type 2 items draw a local drawable resource, and other types
 * load their path through xUtils. The host turns delete mode on or off with setShowDelete and then
 * rebinds the items. While delete mode is on, bound items with a path show a delete icon and shake
 * with one shared animation, except position 0, which never shows the icon.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.callback.OnGalleryItenClickListener;
import com.selnetec.chuangyingdiy.model.bean.GalleryModelBean;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.cykjlibrary.util.DensityUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GalleryAdapter extends RecyclerView.Adapter {

    private List<GalleryModelBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    private int width, height;
    private ImageOptions imageOptions;
    private Animation rotateAnimation;
    private GalleryViewHoldler galleryViewHoldler_pre;
    /**
     * Selected position, where -1 means none; it is only stored and returned here, and binding
     * does not read it.
     */
    private int selectItem = -1;
    private boolean showDelete = false; //控制是否显示删除按钮

    public GalleryAdapter(List<GalleryModelBean> list, Context context) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        int displayMetrics = PhoneInfoUtils.getDisplayMetrics(context);
        // Four cells share the room left after 20 px and 30 dp are taken from the
        // PhoneInfoUtils.getDisplayMetrics value; for example, 1080 with dp2px(30) = 90 gives
        // (1080 - 20 - 90) / 4 = 242.5, which is floored to 242 px for both sides.
        double cellSize = (displayMetrics - 20 - DensityUtil.dp2px(context, 30)) / 4.0F;
        width = (int) Math.floor(cellSize);
        height = (int) Math.floor(cellSize);
        imageOptions = new ImageOptions.Builder()
                .setCrop(false)
                .setFailureDrawableId(R.mipmap.template_default_cover)
                .setLoadingDrawableId(R.mipmap.template_default_cover)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)       // 占位图.
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        // One Animation instance is started on every shaking view, so all items in delete mode
        // move in step.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);

    }

    public boolean isShowDelete() {
        return showDelete;
    }

    /**
     * 设置显示删除图标
     *
     * @param showDelete
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_gallery_recyclerview, null);
        return new GalleryViewHoldler(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GalleryViewHoldler holdler = ((GalleryViewHoldler) holder);
        // The holder is marked as not reusable, so its started animations and tag are not carried
        // over to another position when it scrolls away.
        holdler.setIsRecyclable(false);
        holdler.imageView.getLayoutParams().width = width;
        holdler.imageView.getLayoutParams().height = height;

        // A null path is stored as an empty tag so the later equals call on the tag cannot throw;
        // since "".equals(null) is false, such items never show the delete icon.
        if (list.get(position).getPath() == null) {
            holdler.relativeLayout.setTag("");
        } else {
            holdler.relativeLayout.setTag(list.get(position).getPath());
        }
        // Type 2 items carry a drawable resource id in getId and are stretched with FIT_XY; every
        // other type passes getPath to xUtils, which shows the default cover while loading or on
        // failure.
        if (list.get(position).getType() == 2) {
            holdler.imageView.setImageResource(list.get(position).getId());
            holdler.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            x.image().bind(holdler.imageView, list.get(position).getPath(), imageOptions);
        }

        // Position 0 is left out of delete mode and keeps its icon hidden whatever showDelete is.
        if (position != 0) {
            //控制是否显示删除按钮
            if (showDelete) {
                if (holdler.relativeLayout.getTag().equals(list.get(position).getPath())) {
                    holdler.imageView_delete.setVisibility(View.VISIBLE);
                    holdler.imageView_delete.startAnimation(rotateAnimation);
                    holdler.imageView.startAnimation(rotateAnimation);
                } else {
                    // Clearing the animation as well as hiding the icon stops the shared shake on
                    // views leaving delete mode.
                    holdler.imageView_delete.setVisibility(View.GONE);
                    holdler.imageView_delete.clearAnimation();
                    holdler.imageView.clearAnimation();
                }
            } else {
                holdler.imageView_delete.setVisibility(View.GONE);
                holdler.imageView_delete.clearAnimation();
                holdler.imageView.clearAnimation();
            }
        } else {
            holdler.imageView_delete.setVisibility(View.GONE);
        }
        // The listeners capture the position at bind time and call the listener directly, so
        // setOnGalleryItenClickListener must be called before any item is tapped.
        holdler.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGalleryItenClickListener.onItemClickListener(v, position);
            }
        });
        holdler.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onGalleryItenClickListener.onItemLongClickListener(v, position);
                // Returning true consumes the long press so it is not also delivered as a click.
                return true;
            }
        });
        holdler.imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGalleryItenClickListener.onItemDeleteClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private OnGalleryItenClickListener onGalleryItenClickListener;

    public void setOnGalleryItenClickListener(OnGalleryItenClickListener onGalleryItenClickListener) {
        this.onGalleryItenClickListener = onGalleryItenClickListener;
    }

    /**
     * Holds the cover image, the layout that carries the path tag, and the delete icon, all looked
     * up once per inflated item.
     */
    class GalleryViewHoldler extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout relativeLayout;
        ImageView imageView_delete;

        public GalleryViewHoldler(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_gallery);
            relativeLayout = itemView.findViewById(R.id.relativeLayout_gallery);
            imageView_delete = itemView.findViewById(R.id.imageView_delete);
        }
    }


}
