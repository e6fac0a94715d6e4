// Stand-in for the SXVE template UI (com.shixing.sxve.ui.view.TemplateView): shows the assets of
// one group of a template as a grid of tiles (picked image or video frame, empty slot, or text)
// and hands a tapped asset to its AssetDelegate. The engine's own layer preview is not available.
package com.shixing.sxve.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;

import com.shixing.sxve.ui.model.AssetModel;
import com.shixing.sxve.ui.model.GroupModel;
import com.shixing.sxve.ui.model.MediaUiModel;
import com.shixing.sxve.ui.model.TextUiModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateView extends View {
    private static final int EMPTY_COLOR = 0xFF555555;
    private static final int MARK_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<String, Bitmap> thumbs = new HashMap<>();
    private GroupModel group;

    public TemplateView(Context context) {
        super(context);
    }

    public void setAssetGroup(GroupModel group) {
        this.group = group;
        if (group != null) {
            group.setOnChangedListener(new Runnable() {
                @Override
                public void run() {
                    postInvalidate();
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (group == null) return;
        List<AssetModel> assets = group.getAssets();
        for (int i = 0; i < assets.size(); i++) {
            RectF cell = cellRect(i, assets.size());
            AssetModel asset = assets.get(i);
            if (asset instanceof MediaUiModel) {
                drawMedia(canvas, (MediaUiModel) asset, cell);
            } else if (asset instanceof TextUiModel) {
                drawText(canvas, (TextUiModel) asset, cell);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (group == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<AssetModel> assets = group.getAssets();
            for (int i = 0; i < assets.size(); i++) {
                if (cellRect(i, assets.size()).contains(event.getX(), event.getY())) {
                    performClick();
                    assets.get(i).onClick();
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Cell i of a near-square grid, shrunk to the asset's aspect ratio. */
    private RectF cellRect(int i, int count) {
        int cols = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (double) cols);
        float pad = 8 * getResources().getDisplayMetrics().density;
        float cw = (getWidth() - pad) / cols;
        float ch = (getHeight() - pad) / rows;
        RectF r = new RectF(pad + (i % cols) * cw, pad + (i / cols) * ch, (i % cols + 1) * cw, (i / cols + 1) * ch);
        AssetModel asset = group.getAssets().get(i);
        int aw = asset.size.getWidth();
        int ah = asset.size.getHeight();
        if (aw > 0 && ah > 0 && r.width() > 0 && r.height() > 0) {
            float scale = Math.min(r.width() / aw, r.height() / ah);
            float w = aw * scale, h = ah * scale;
            r.set(r.centerX() - w / 2, r.centerY() - h / 2, r.centerX() + w / 2, r.centerY() + h / 2);
        }
        return r;
    }

    private void drawMedia(Canvas canvas, MediaUiModel media, RectF cell) {
        Bitmap thumb = media.getPath() == null ? null : thumb(media);
        if (thumb != null) {
            canvas.drawBitmap(thumb, centerCrop(thumb, cell), cell, paint);
            if (!media.isVideo()) return;
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(EMPTY_COLOR);
            canvas.drawRect(cell, paint);
        }
        paint.setColor(MARK_COLOR);
        paint.setStrokeWidth(Math.max(2, cell.width() / 40));
        float s = Math.min(cell.width(), cell.height()) / 6;
        if (media.isVideo()) {
            Path play = new Path();
            play.moveTo(cell.centerX() - s / 2, cell.centerY() - s / 2);
            play.lineTo(cell.centerX() + s / 2, cell.centerY());
            play.lineTo(cell.centerX() - s / 2, cell.centerY() + s / 2);
            play.close();
            canvas.drawPath(play, paint);
        } else {
            canvas.drawLine(cell.centerX() - s, cell.centerY(), cell.centerX() + s, cell.centerY(), paint);
            canvas.drawLine(cell.centerX(), cell.centerY() - s, cell.centerX(), cell.centerY() + s, paint);
        }
    }

    private void drawText(Canvas canvas, TextUiModel text, RectF cell) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(MARK_COLOR);
        canvas.drawRect(cell, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(text.getColor());
        paint.setTypeface(text.getTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12, cell.height() * 0.4f));
        float w = paint.measureText(text.getText());
        if (w > cell.width()) paint.setTextSize(paint.getTextSize() * cell.width() / w);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text.getText(), cell.centerX(), cell.centerY() - (fm.ascent + fm.descent) / 2, paint);
        paint.setTypeface(null);
    }

    private Bitmap thumb(MediaUiModel media) {
        String key = media.getPath() + "|" + media.isVideo() + "|" + media.getStartTime();
        if (thumbs.containsKey(key)) return thumbs.get(key);
        if (thumbs.size() > 16) thumbs.clear();
        Bitmap bitmap = null;
        if (media.isVideo()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(media.getPath());
                bitmap = retriever.getFrameAtTime((long) (media.getStartTime() * 1000000));
            } catch (RuntimeException ignored) {
                // no frame: the tile shows the empty-slot colour
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to release
                }
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(media.getPath(), options);
            int longest = Math.max(options.outWidth, options.outHeight);
            int target = Math.max(Math.max(getWidth(), getHeight()), 256);
            options.inSampleSize = 1;
            while (longest / (options.inSampleSize * 2) >= target) options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(media.getPath(), options);
        }
        thumbs.put(key, bitmap);
        return bitmap;
    }

    private static Rect centerCrop(Bitmap bitmap, RectF target) {
        float scale = Math.max(target.width() / bitmap.getWidth(), target.height() / bitmap.getHeight());
        int w = Math.round(target.width() / scale);
        int h = Math.round(target.height() / scale);
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
