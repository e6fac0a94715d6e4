// Stand-in for AndroidVideoCache (com.danikula.videocache): instead of a local proxy, it caches a
// URL's content in the background into the cache directory and hands back the cached file's URI
// once complete, the original URL until then (which plays directly). Listeners hear the cached
// percentage.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HttpProxyCacheServer {

    private static final Set<String> DOWNLOADING = new HashSet<>();

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Object[]> listeners = new ArrayList<>(); // {CacheListener, url}
    private volatile boolean shutdown;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        return getProxyUrl(url, true);
    }

    /** The cached file's URI when the URL is fully cached (and allowed), else the URL itself. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (url == null) {
            return null;
        }
        File cached = cacheFile(url);
        if (cached.exists()) {
            return allowCachedFileUri ? Uri.fromFile(cached).toString() : url;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            startCaching(url, cached);
        }
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        synchronized (listeners) {
            listeners.add(new Object[]{listener, url});
        }
        File cached = cacheFile(url);
        if (cached.exists()) {
            notifyListeners(url, cached, 100);
        }
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).exists();
    }

    /** Stops telling listeners; downloads already running are finished. */
    public void shutdown() {
        shutdown = true;
        synchronized (listeners) {
            listeners.clear();
        }
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void startCaching(final String url, final File target) {
        final String key = target.getAbsolutePath();
        synchronized (DOWNLOADING) {
            if (!DOWNLOADING.add(key)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".download");
                try {
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    long length = connection.getContentLength();
                    int lastPercent = -1;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[16 * 1024];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = length > 0 ? (int) (done * 100 / length) : 0;
                            if (percent != lastPercent && percent < 100) {
                                lastPercent = percent;
                                notifyListeners(url, part, percent);
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("Cannot store " + target);
                    }
                    notifyListeners(url, target, 100);
                } catch (IOException | RuntimeException e) {
                    part.delete();
                } finally {
                    synchronized (DOWNLOADING) {
                        DOWNLOADING.remove(key);
                    }
                }
            }
        }, "VideoCache").start();
    }

    private void notifyListeners(final String url, final File file, final int percents) {
        if (shutdown) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object[]> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (Object[] entry : copy) {
                    if (url.equals(entry[1])) {
                        ((CacheListener) entry[0]).onCacheAvailable(file, url, percents);
                    }
                }
            }
        });
    }

    public static final class Builder {
        private final File cacheRoot;
        /**
         * This stays null unless fileNameGenerator() is called, so cacheFile has no name to use;
         * the library's Builder defaults to MD5-based file names.
         */
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheRoot = new File(base, "video-cache");
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
