// Stand-in for the SXVE template UI (com.shixing.sxve.ui.model.TextUiModel): a text of a template,
// drawn with the template's font when that font file is present. Tapping it asks the
// AssetDelegate to edit it; setText updates the preview.
package com.shixing.sxve.ui.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Size;

import com.shixing.sxve.ui.AssetDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TextUiModel extends AssetModel {
    private final String font;
    private final String fontPath;
    private final int color;
    private String text;
    private Typeface typeface;

    TextUiModel(int group, Size size, String text, String font, String fontPath, int color, AssetDelegate delegate) {
        super(group, size, delegate);
        this.text = text == null ? "" : text;
        this.font = font;
        this.fontPath = fontPath;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        changed();
    }

    /** The font (PostScript) name the template asks for, or null. */
    public String getFont() {
        return font;
    }

    /** The typeface for this text: the template's font file if found, else the default. */
    public Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            if (fontPath != null && new File(fontPath).isFile()) {
                try {
                    typeface = Typeface.createFromFile(fontPath);
                } catch (RuntimeException ignored) {
                    // unreadable font file: keep the default
                }
            }
        }
        return typeface;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onClick() {
        delegate.editText(this);
    }

    /** Draws the text into a transparent PNG of the asset's size, for the renderer. */
    File renderToPng(File file) throws IOException {
        int w = Math.max(size.getWidth(), 1);
        int h = Math.max(size.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(getTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(h * 0.6f);
        float textWidth = paint.measureText(text);
        if (textWidth > w) paint.setTextSize(paint.getTextSize() * w / textWidth);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawText(text, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, paint);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
