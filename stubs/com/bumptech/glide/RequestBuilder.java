// Stand-in for Glide's RequestBuilder: into(view) downloads the image at the URL on a background
// thread, decodes it and sets it on the view on the main thread. The last request made for a view
// wins; a failed request leaves the view as it is.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class RequestBuilder {
    private static final Map<ImageView, RequestBuilder> CURRENT =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    public void into(ImageView view) {
        CURRENT.put(view, this);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = download();
            if (bitmap != null) {
                main.post(() -> {
                    if (CURRENT.get(view) == this) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        }, "Glide-load").start();
    }

    private Bitmap download() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            Log.w("Glide", "failed to load " + url, e);
            return null;
        }
    }
}
