package com.selnetec.chuangyingdiy.butter.weight.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selnetec.chuangyingdiy.butter.domain.TemplateDetail;
import com.selnetec.chuangyingdiy.butter.domain.TemplateDetailInfo;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;

/**
 * Canvas of the photo editor: a background picture stretched over the view, the photo or video
 * layer the editor adds, and the text and picture stickers on top. Template stickers are placed
 * from the template's design size scaled onto the displayed size. The hosting screen hears about
 * added text stickers (addText) and removed stickers (removeText). saveBitmap renders everything
 * without the sticker frames and may be called from a worker thread.
 */
public class IMGView extends FrameLayout {

    private Bitmap bgBitmap;
    private final Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Rect bgRect = new Rect();
    private boolean stickersLocked = false;
    private volatile boolean capturing = false;

    public interface addText {
        void showAddText(IMGStickerTextView imgStickerTextView);
    }

    public interface removeText {
        void showRemoveText(IMGStickerView imgStickerView);
    }

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * Background picture. Safe to call from any thread.
     */
    public void setImageBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
        postInvalidate();
    }

    public Bitmap getBgBitmap() {
        return bgBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = bgBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            bgRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, null, bgRect, bgPaint);
        }
    }

    boolean isCapturing() {
        return capturing;
    }

    /**
     * The whole canvas as a bitmap of the view's size, sticker frames and buttons left out.
     */
    public Bitmap saveBitmap() {
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        capturing = true;
        try {
            draw(canvas);
        } finally {
            capturing = false;
        }
        return bitmap;
    }

    /**
     * A picture sticker from a local path (or URL), a third of the canvas wide, in the middle;
     * none when there is no path (the editor passes its sticker extra, which is mostly absent).
     */
    public void addStickerImg(String localPath) {
        if (localPath == null) {
            return;
        }
        IMGStickerImageView sticker = new IMGStickerImageView(getContext());
        int size = Math.max(1, Math.min(getWidth(), getHeight()) / 3);
        sticker.setImage(localPath, size, size);
        addSticker(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * A text sticker with the info's content, in the middle.
     */
    public void addStickerText(TemplateDetailInfo info) {
        IMGStickerTextView sticker = new IMGStickerTextView(getContext(), getChildCount());
        sticker.setText(info);
        addSticker(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        notifyTextAdded(sticker);
    }

    /**
     * A text sticker of a template, with its font, size, box and turn taken from the template
     * style (in design pixels of the template).
     */
    public void addTemplateText(TemplateDetailInfo info, int displayW, int displayH,
                                TemplateDetail.TemplateInfoBean templateInfo, FontsNewBean.ListBean.FontlistBean font) {
        float scaleX = displayW / (float) templateInfo.getWidth();
        float scaleY = displayH / (float) templateInfo.getHeight();
        TemplateDetailInfo.TemplateLayoutInfo style = info.getStyle();
        IMGStickerTextView sticker = new IMGStickerTextView(getContext(), getChildCount());
        sticker.setTemplateInfo(info, font, (float) style.getFontSize() * scaleY);
        sticker.setContentSize(Math.round((float) style.getWidth() * scaleX), -1);
        placeTemplateSticker(sticker, style, scaleX, scaleY);
        notifyTextAdded(sticker);
    }

    /**
     * A picture sticker of a template: the picture at the info's content (a URL), in the box of
     * its style.
     */
    public void addTemplateStickerImg(TemplateDetailInfo info, int displayW, int displayH,
                                      TemplateDetail.TemplateInfoBean templateInfo) {
        float scaleX = displayW / (float) templateInfo.getWidth();
        float scaleY = displayH / (float) templateInfo.getHeight();
        TemplateDetailInfo.TemplateLayoutInfo style = info.getStyle();
        IMGStickerImageView sticker = new IMGStickerImageView(getContext());
        sticker.setImage(info.getContent(), Math.max(1, Math.round((float) style.getWidth() * scaleX)),
                Math.max(1, Math.round((float) style.getHeight() * scaleY)));
        placeTemplateSticker(sticker, style, scaleX, scaleY);
    }

    private void placeTemplateSticker(IMGStickerView sticker, TemplateDetailInfo.TemplateLayoutInfo style,
                                      float scaleX, float scaleY) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        sticker.setTranslationX((float) style.getLeft() * scaleX - sticker.getFramePadding());
        sticker.setTranslationY((float) style.getTop() * scaleY - sticker.getFramePadding());
        sticker.setRotation((float) style.getRotate());
        addSticker(sticker, params);
    }

    private void addSticker(IMGStickerView sticker, LayoutParams params) {
        addView(sticker, params);
        sticker.setLocked(stickersLocked);
        if (!stickersLocked) {
            sticker.show();
        }
    }

    private void notifyTextAdded(IMGStickerTextView sticker) {
        if (getContext() instanceof addText) {
            ((addText) getContext()).showAddText(sticker);
        }
    }

    /**
     * Only one sticker shows its frame at a time.
     */
    void onStickerShowing(IMGStickerView sticker) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != sticker && child instanceof IMGStickerView) {
                ((IMGStickerView) child).dismiss();
            }
        }
    }

    void onStickerRemove(IMGStickerView sticker) {
        removeView(sticker);
        if (getContext() instanceof removeText) {
            ((removeText) getContext()).showRemoveText(sticker);
        }
    }

    /**
     * Takes every sticker off; the photo or video layer stays.
     */
    public void clearAllViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof IMGStickerView) {
                removeViewAt(i);
            }
        }
    }

    /**
     * Hides the frames of all stickers.
     */
    public void clearStatus() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IMGStickerView) {
                ((IMGStickerView) getChildAt(i)).dismiss();
            }
        }
    }

    /**
     * Locked stickers ignore touches, so the photo or video layer below can be moved.
     */
    public void lockStickers(boolean lock) {
        stickersLocked = lock;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IMGStickerView) {
                ((IMGStickerView) getChildAt(i)).setLocked(lock);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no sticker took deselects them all.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clearStatus();
        }
        return super.onTouchEvent(event);
    }
}
