// Stand-in for Sharp (com.pixplicity.sharp): renders simple SVG markup into a view. It covers
// <svg> (width/height/viewBox), <g>, <path>, <rect>, <circle>, <ellipse>, <line>, <polyline> and
// <polygon>, with fill / stroke / opacity / fill-rule (as attributes or in style="") and
// transform=""; gradients, text and other elements are not drawn. into(view) sets the result as
// an ImageView's drawable (or a view's background), scaled to the view's bounds.
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sharp {

    private final String svg;

    private Sharp(String svg) {
        this.svg = svg;
    }

    public static Sharp loadString(String svg) {
        return new Sharp(svg);
    }

    public void into(View view) {
        Drawable drawable = new SvgDrawable(render(svg));
        if (Build.VERSION.SDK_INT < 23) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /** Draws a Picture scaled to the drawable's bounds. */
    private static final class SvgDrawable extends Drawable {
        private final Picture picture;

        SvgDrawable(Picture picture) {
            this.picture = picture;
        }

        @Override
        public void draw(Canvas canvas) {
            if (picture.getWidth() > 0 && picture.getHeight() > 0) {
                canvas.drawPicture(picture, new RectF(getBounds()));
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return picture.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return picture.getHeight();
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    // ---- rendering ----

    private static final class Style {
        int fill = Color.BLACK;
        boolean hasFill = true;
        int stroke = Color.BLACK;
        boolean hasStroke;
        float strokeWidth = 1f;
        float fillOpacity = 1f, strokeOpacity = 1f, opacity = 1f;
        boolean evenOdd;

        Style copy() {
            Style s = new Style();
            s.fill = fill;
            s.hasFill = hasFill;
            s.stroke = stroke;
            s.hasStroke = hasStroke;
            s.strokeWidth = strokeWidth;
            s.fillOpacity = fillOpacity;
            s.strokeOpacity = strokeOpacity;
            s.opacity = 1f; // opacity does not inherit; it multiplies through the group alpha
            s.evenOdd = evenOdd;
            return s;
        }
    }

    private static Picture render(String svg) {
        Picture picture = new Picture();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(svg == null ? "" : svg));
            Canvas canvas = null;
            Deque<Style> styles = new ArrayDeque<>();
            Deque<Float> alphas = new ArrayDeque<>();
            int skipDepth = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (skipDepth > 0 || isSkipped(name)) {
                        skipDepth++;
                        continue;
                    }
                    Map<String, String> attrs = attributes(parser);
                    if (canvas == null) {
                        if (!"svg".equals(name)) {
                            skipDepth++;
                            continue;
                        }
                        canvas = beginPicture(picture, attrs);
                        styles.push(new Style());
                        alphas.push(1f);
                    }
                    Style style = styles.peek().copy();
                    applyStyle(style, attrs);
                    float alpha = alphas.peek() * style.opacity;
                    canvas.save();
                    Matrix transform = parseTransform(attrs.get("transform"));
                    if (transform != null) {
                        canvas.concat(transform);
                    }
                    Path path = shape(name, attrs);
                    if (path != null) {
                        draw(canvas, path, style, alpha);
                    }
                    styles.push(style);
                    alphas.push(alpha);
                } else if (event == XmlPullParser.END_TAG) {
                    if (skipDepth > 0) {
                        skipDepth--;
                    } else if (canvas != null && styles.size() > 1) {
                        styles.pop();
                        alphas.pop();
                        canvas.restore();
                    }
                }
            }
        } catch (Exception e) {
            // unreadable markup: whatever was drawn so far is kept
        }
        try {
            picture.endRecording();
        } catch (RuntimeException ignored) {
            // nothing was recorded
        }
        return picture;
    }

    /**
     * Elements named here are dropped together with everything nested inside them, so gradient
     * definitions are never read; Sharp itself reads linearGradient and radialGradient definitions
     * so that shapes can be filled with them.
     */
    private static boolean isSkipped(String name) {
        return "defs".equals(name) || "clipPath".equals(name) || "mask".equals(name) || "title".equals(name)
                || "desc".equals(name) || "text".equals(name) || "linearGradient".equals(name)
                || "radialGradient".equals(name) || "pattern".equals(name) || "symbol".equals(name)
                || "style".equals(name) || "metadata".equals(name);
    }

    private static Map<String, String> attributes(XmlPullParser parser) {
        Map<String, String> attrs = new HashMap<>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i).trim());
        }
        String style = attrs.get("style");
        if (style != null) {
            for (String declaration : style.split(";")) {
                int colon = declaration.indexOf(':');
                if (colon > 0) {
                    attrs.put(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
                }
            }
        }
        return attrs;
    }

    private static Canvas beginPicture(Picture picture, Map<String, String> attrs) {
        float[] viewBox = null;
        if (attrs.containsKey("viewBox")) {
            float[] v = numbers(attrs.get("viewBox"));
            if (v.length == 4 && v[2] > 0 && v[3] > 0) {
                viewBox = v;
            }
        }
        float width = length(attrs.get("width"), viewBox != null ? viewBox[2] : 100);
        float height = length(attrs.get("height"), viewBox != null ? viewBox[3] : 100);
        Canvas canvas = picture.beginRecording(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)));
        if (viewBox != null) {
            canvas.scale(width / viewBox[2], height / viewBox[3]);
            canvas.translate(-viewBox[0], -viewBox[1]);
        }
        return canvas;
    }

    private static float length(String value, float fallback) {
        if (value == null || value.endsWith("%")) {
            return fallback;
        }
        try {
            return Float.parseFloat(value.replaceAll("[a-zA-Z]+$", ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static float number(Map<String, String> attrs, String key) {
        return length(attrs.get(key), 0);
    }

    private static void applyStyle(Style style, Map<String, String> attrs) {
        String fill = attrs.get("fill");
        if (fill != null) {
            if ("none".equals(fill) || "transparent".equals(fill)) {
                style.hasFill = false;
            } else {
                Integer color = color(fill);
                if (color != null) {
                    style.fill = color;
                    style.hasFill = true;
                }
            }
        }
        String stroke = attrs.get("stroke");
        if (stroke != null) {
            if ("none".equals(stroke) || "transparent".equals(stroke)) {
                style.hasStroke = false;
            } else {
                Integer color = color(stroke);
                if (color != null) {
                    style.stroke = color;
                    style.hasStroke = true;
                }
            }
        }
        if (attrs.containsKey("stroke-width")) {
            style.strokeWidth = length(attrs.get("stroke-width"), style.strokeWidth);
        }
        if (attrs.containsKey("fill-opacity")) {
            style.fillOpacity = length(attrs.get("fill-opacity"), 1);
        }
        if (attrs.containsKey("stroke-opacity")) {
            style.strokeOpacity = length(attrs.get("stroke-opacity"), 1);
        }
        if (attrs.containsKey("opacity")) {
            style.opacity = length(attrs.get("opacity"), 1);
        }
        if (attrs.containsKey("fill-rule")) {
            style.evenOdd = "evenodd".equals(attrs.get("fill-rule"));
        }
    }

    private static final Pattern RGB = Pattern.compile("rgba?\\(([^)]*)\\)");

    private static Integer color(String value) {
        try {
            if (value.startsWith("#") && value.length() == 4) {
                char r = value.charAt(1), g = value.charAt(2), b = value.charAt(3);
                return Color.parseColor("#" + r + r + g + g + b + b);
            }
            Matcher m = RGB.matcher(value);
            if (m.matches()) {
                String[] parts = m.group(1).split(",");
                int[] c = new int[3];
                for (int i = 0; i < 3; i++) {
                    String p = parts[i].trim();
                    c[i] = p.endsWith("%") ? Math.round(Float.parseFloat(p.substring(0, p.length() - 1)) * 2.55f)
                            : Math.round(Float.parseFloat(p));
                }
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, c[0], c[1], c[2]);
            }
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            // A fill or stroke given as url(...), such as a reference to a gradient, falls back to
            // plain black in this stub, whereas Sharp paints with the referenced gradient.
            return value.startsWith("url(") ? Color.BLACK : null;
        }
    }

    private static void draw(Canvas canvas, Path path, Style style, float alpha) {
        path.setFillType(style.evenOdd ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (style.hasFill) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.fill);
            paint.setAlpha(Math.round(Color.alpha(style.fill) * style.fillOpacity * alpha));
            canvas.drawPath(path, paint);
        }
        if (style.hasStroke && style.strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.strokeWidth);
            paint.setColor(style.stroke);
            paint.setAlpha(Math.round(Color.alpha(style.stroke) * style.strokeOpacity * alpha));
            canvas.drawPath(path, paint);
        }
    }

    private static Path shape(String name, Map<String, String> attrs) {
        Path path = new Path();
        switch (name) {
            case "path":
                return attrs.containsKey("d") ? parsePath(attrs.get("d")) : null;
            case "rect": {
                float x = number(attrs, "x"), y = number(attrs, "y");
                float w = number(attrs, "width"), h = number(attrs, "height");
                float rx = number(attrs, "rx"), ry = number(attrs, "ry");
                if (rx == 0) {
                    rx = ry;
                }
                if (ry == 0) {
                    ry = rx;
                }
                path.addRoundRect(new RectF(x, y, x + w, y + h), rx, ry, Path.Direction.CW);
                return path;
            }
            case "circle": {
                path.addCircle(number(attrs, "cx"), number(attrs, "cy"), number(attrs, "r"), Path.Direction.CW);
                return path;
            }
            case "ellipse": {
                float cx = number(attrs, "cx"), cy = number(attrs, "cy");
                float rx = number(attrs, "rx"), ry = number(attrs, "ry");
                path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
                return path;
            }
            case "line":
                path.moveTo(number(attrs, "x1"), number(attrs, "y1"));
                path.lineTo(number(attrs, "x2"), number(attrs, "y2"));
                return path;
            case "polyline":
            case "polygon": {
                float[] p = numbers(attrs.get("points"));
                for (int i = 0; i + 1 < p.length; i += 2) {
                    if (i == 0) {
                        path.moveTo(p[0], p[1]);
                    } else {
                        path.lineTo(p[i], p[i + 1]);
                    }
                }
                if ("polygon".equals(name)) {
                    path.close();
                }
                return path;
            }
            default:
                return null;
        }
    }

    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    private static float[] numbers(String text) {
        if (text == null) {
            return new float[0];
        }
        Matcher m = NUMBER.matcher(text);
        float[] out = new float[text.length()];
        int n = 0;
        while (m.find()) {
            out[n++] = Float.parseFloat(m.group());
        }
        float[] result = new float[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    private static final Pattern TRANSFORM = Pattern.compile("(matrix|translate|scale|rotate|skewX|skewY)\\s*\\(([^)]*)\\)");

    private static Matrix parseTransform(String text) {
        if (text == null) {
            return null;
        }
        Matrix result = new Matrix();
        Matcher m = TRANSFORM.matcher(text);
        while (m.find()) {
            float[] v = numbers(m.group(2));
            Matrix step = new Matrix();
            switch (m.group(1)) {
                case "matrix":
                    if (v.length == 6) {
                        step.setValues(new float[]{v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
                    }
                    break;
                case "translate":
                    step.setTranslate(v.length > 0 ? v[0] : 0, v.length > 1 ? v[1] : 0);
                    break;
                case "scale":
                    step.setScale(v.length > 0 ? v[0] : 1, v.length > 1 ? v[1] : (v.length > 0 ? v[0] : 1));
                    break;
                case "rotate":
                    if (v.length >= 3) {
                        step.setRotate(v[0], v[1], v[2]);
                    } else if (v.length == 1) {
                        step.setRotate(v[0]);
                    }
                    break;
                case "skewX":
                    step.setSkew((float) Math.tan(Math.toRadians(v.length > 0 ? v[0] : 0)), 0);
                    break;
                default:
                    step.setSkew(0, (float) Math.tan(Math.toRadians(v.length > 0 ? v[0] : 0)));
                    break;
            }
            result.preConcat(step);
        }
        return result;
    }

    // ---- path data ----

    /** Reads numbers and arc flags from path data. */
    private static final class Tokens {
        private final String s;
        int pos;

        Tokens(String s) {
            this.s = s;
        }

        private void skipSeparators() {
            while (pos < s.length() && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) {
                pos++;
            }
        }

        boolean hasNumber() {
            skipSeparators();
            if (pos >= s.length()) {
                return false;
            }
            char c = s.charAt(pos);
            return Character.isDigit(c) || c == '-' || c == '+' || c == '.';
        }

        float number() {
            skipSeparators();
            Matcher m = NUMBER.matcher(s);
            if (!m.find(pos) || m.start() != pos) {
                throw new IllegalArgumentException("number expected at " + pos);
            }
            pos = m.end();
            return Float.parseFloat(m.group());
        }

        boolean flag() {
            skipSeparators();
            return s.charAt(pos++) == '1';
        }

        char command() {
            skipSeparators();
            return pos < s.length() ? s.charAt(pos++) : 0;
        }
    }

    private static Path parsePath(String d) {
        Path path = new Path();
        Tokens t = new Tokens(d);
        float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
        char previous = 0;
        try {
            char cmd = t.command();
            while (cmd != 0) {
                boolean rel = Character.isLowerCase(cmd);
                char upper = Character.toUpperCase(cmd);
                if (upper == 'Z') {
                    path.close();
                    x = startX;
                    y = startY;
                    previous = 'Z';
                    cmd = t.hasNumber() ? 'L' : t.command();
                    continue;
                }
                do {
                    float ox = rel ? x : 0, oy = rel ? y : 0;
                    switch (upper) {
                        case 'M':
                            x = ox + t.number();
                            y = oy + t.number();
                            path.moveTo(x, y);
                            startX = x;
                            startY = y;
                            upper = 'L'; // further pairs are lines
                            break;
                        case 'L':
                            x = ox + t.number();
                            y = oy + t.number();
                            path.lineTo(x, y);
                            break;
                        case 'H':
                            x = ox + t.number();
                            path.lineTo(x, y);
                            break;
                        case 'V':
                            y = oy + t.number();
                            path.lineTo(x, y);
                            break;
                        case 'C': {
                            float x1 = ox + t.number(), y1 = oy + t.number();
                            ctrlX = ox + t.number();
                            ctrlY = oy + t.number();
                            x = ox + t.number();
                            y = oy + t.number();
                            path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                            break;
                        }
                        case 'S': {
                            boolean smooth = previous == 'C' || previous == 'S';
                            float x1 = smooth ? 2 * x - ctrlX : x, y1 = smooth ? 2 * y - ctrlY : y;
                            ctrlX = ox + t.number();
                            ctrlY = oy + t.number();
                            x = ox + t.number();
                            y = oy + t.number();
                            path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                            break;
                        }
                        case 'Q':
                            ctrlX = ox + t.number();
                            ctrlY = oy + t.number();
                            x = ox + t.number();
                            y = oy + t.number();
                            path.quadTo(ctrlX, ctrlY, x, y);
                            break;
                        case 'T': {
                            boolean smooth = previous == 'Q' || previous == 'T';
                            ctrlX = smooth ? 2 * x - ctrlX : x;
                            ctrlY = smooth ? 2 * y - ctrlY : y;
                            x = ox + t.number();
                            y = oy + t.number();
                            path.quadTo(ctrlX, ctrlY, x, y);
                            break;
                        }
                        case 'A': {
                            float rx = t.number(), ry = t.number(), angle = t.number();
                            boolean large = t.flag(), sweep = t.flag();
                            float ex = ox + t.number(), ey = oy + t.number();
                            arc(path, x, y, ex, ey, rx, ry, angle, large, sweep);
                            x = ex;
                            y = ey;
                            break;
                        }
                        default:
                            return path; // unknown command: keep what was read
                    }
                    previous = upper;
                } while (t.hasNumber());
                cmd = t.command();
            }
        } catch (RuntimeException e) {
            // malformed data: keep what was read
        }
        return path;
    }

    /** Adds an SVG elliptical arc as cubic Béziers. */
    private static void arc(Path path, float x0, float y0, float x, float y, float rx, float ry,
                            float angle, boolean large, boolean sweep) {
        if (rx == 0 || ry == 0 || (x0 == x && y0 == y)) {
            path.lineTo(x, y);
            return;
        }
        double phi = Math.toRadians(angle), cos = Math.cos(phi), sin = Math.sin(phi);
        double dx = (x0 - x) / 2.0, dy = (y0 - y) / 2.0;
        double x1 = cos * dx + sin * dy, y1 = -sin * dx + cos * dy;
        double arx = Math.abs(rx), ary = Math.abs(ry);
        double lambda = (x1 * x1) / (arx * arx) + (y1 * y1) / (ary * ary);
        if (lambda > 1) {
            arx *= Math.sqrt(lambda);
            ary *= Math.sqrt(lambda);
        }
        double num = arx * arx * ary * ary - arx * arx * y1 * y1 - ary * ary * x1 * x1;
        double den = arx * arx * y1 * y1 + ary * ary * x1 * x1;
        double coef = (large == sweep ? -1 : 1) * Math.sqrt(Math.max(0, num / den));
        double cx1 = coef * arx * y1 / ary, cy1 = -coef * ary * x1 / arx;
        double cx = cos * cx1 - sin * cy1 + (x0 + x) / 2.0, cy = sin * cx1 + cos * cy1 + (y0 + y) / 2.0;
        double theta = Math.atan2((y1 - cy1) / ary, (x1 - cx1) / arx);
        double delta = Math.atan2((-y1 - cy1) / ary, (-x1 - cx1) / arx) - theta;
        if (sweep && delta < 0) {
            delta += 2 * Math.PI;
        } else if (!sweep && delta > 0) {
            delta -= 2 * Math.PI;
        }
        int segments = (int) Math.ceil(Math.abs(delta) / (Math.PI / 2));
        double step = delta / segments, k = 4.0 / 3.0 * Math.tan(step / 4);
        for (int i = 0; i < segments; i++) {
            double a1 = theta + i * step, a2 = a1 + step;
            double c1 = Math.cos(a1), s1 = Math.sin(a1), c2 = Math.cos(a2), s2 = Math.sin(a2);
            double[] p = {c1 - k * s1, s1 + k * c1, c2 + k * s2, s2 - k * c2, c2, s2};
            float[] out = new float[6];
            for (int j = 0; j < 6; j += 2) {
                double ux = arx * p[j], uy = ary * p[j + 1];
                out[j] = (float) (cos * ux - sin * uy + cx);
                out[j + 1] = (float) (sin * ux + cos * uy + cy);
            }
            path.cubicTo(out[0], out[1], out[2], out[3], out[4], out[5]);
        }
    }
}
