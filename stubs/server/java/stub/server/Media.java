// Stand-in's placeholder media: PNG pictures drawn on the fly, the committed sample
// video and music, a font file, the template and sticker-album zips, all made locally.
package stub.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Media {

    private static final Pattern SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})");
    private static final String[] FONT_DIRS = {
            "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
            "/usr/share/fonts/dejavu/DejaVuSans.ttf",
            "/usr/share/fonts/TTF/DejaVuSans.ttf"};

    private final Path dir;
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    Media(Path dataDir) {
        this.dir = dataDir.resolve("media");
    }

    /** Bytes of a committed file under data/media, or null. */
    byte[] file(String rel) {
        try {
            Path p = dir.resolve(rel).normalize();
            if (!p.startsWith(dir) || !Files.isRegularFile(p)) return null;
            return Files.readAllBytes(p);
        } catch (IOException e) {
            return null;
        }
    }

    byte[] video() {
        return cached("sample.mp4", () -> orEmpty(file("sample.mp4")));
    }

    byte[] audio() {
        return cached("music.mp3", () -> orEmpty(file("music.mp3")));
    }

    /** A TrueType font: DejaVuSans from the system when present, else a committed one. */
    byte[] font() {
        return cached("font", () -> {
            byte[] b = file("fonts/DejaVuSans.ttf");
            if (b != null) return b;
            for (String f : FONT_DIRS) {
                try {
                    Path p = Paths.get(f);
                    if (Files.isRegularFile(p)) return Files.readAllBytes(p);
                } catch (IOException ignored) {
                }
            }
            return new byte[0];
        });
    }

    /** A PNG for any picture name; "..._WxH..." in the name sets its size (default 64x64). */
    byte[] png(String name) {
        return cached("png:" + name, () -> draw(name));
    }

    private static byte[] draw(String name) {
        int w = 64, h = 64;
        Matcher m = SIZE.matcher(name);
        if (m.find()) {
            w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
        }
        boolean alpha = name.contains("sticker") || name.contains("logo") || name.contains("mask");
        BufferedImage img = new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = name.hashCode();
        Color c = new Color(80 + ((hash >>> 16) & 0x7f), 80 + ((hash >>> 8) & 0x7f), 80 + (hash & 0x7f));
        if (alpha) {
            g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 200));
            g.fillOval(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
        } else {
            g.setColor(c);
            g.fillRect(0, 0, w, h);
            g.setColor(Color.WHITE);
            g.drawRect(0, 0, w - 1, h - 1);
        }
        if (w >= 48 && h >= 24) {
            g.setColor(alpha ? Color.BLACK : Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(9, Math.min(w, h) / 8)));
            String label = name.replaceAll(".*/", "").replaceAll("\\.[a-z]+$", "");
            g.drawString(label, 4, Math.max(12, h / 2));
        }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", o);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return o.toByteArray();
    }

    /** Made once per key; made outside the map's lock, since makers use the cache too. */
    byte[] cached(String key, java.util.function.Supplier<byte[]> make) {
        byte[] b = cache.get(key);
        if (b != null) return b;
        b = make.get();
        byte[] prev = cache.putIfAbsent(key, b);
        return prev != null ? prev : b;
    }

    private static byte[] orEmpty(byte[] b) {
        return b == null ? new byte[0] : b;
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        // Every picture extension is labelled image/png rather than image/jpeg, image/webp or
        // image/gif, matching the PNG bytes that png() draws whatever the name's extension.
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/png";
        if (p.endsWith(".webp") || p.endsWith(".gif")) return "image/png";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        // .otf is labelled font/ttf here, where the registered type for OpenType files is
        // font/otf.
        if (p.endsWith(".ttf") || p.endsWith(".otf")) return "font/ttf";
        if (p.endsWith(".html") || p.endsWith(".htm")) return "text/html; charset=utf-8";
        if (p.endsWith(".json")) return "application/json; charset=utf-8";
        if (p.endsWith(".zip")) return "application/zip";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
