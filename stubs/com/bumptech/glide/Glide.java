// Stand-in for the Glide image loader (its androidx dependencies are not served here): a small
// working replacement that fetches and decodes the image off the main thread and sets it on the
// main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {

  private static final ExecutorService executor = Executors.newFixedThreadPool(2);
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  private String url;
  private int width = Target.SIZE_ORIGINAL;
  private int height = Target.SIZE_ORIGINAL;

  /**
   * Both with methods ignore their argument, unlike Glide, which binds the request to the
   * lifecycle behind that context or view.
   */
  public static Glide with(Context context) {
    return new Glide();
  }

  public static Glide with(View view) {
    return new Glide();
  }

  public Glide load(String url) {
    this.url = url;
    return this;
  }

  public Glide override(int width, int height) {
    this.width = width;
    this.height = height;
    return this;
  }

  /**
   * Caches nothing, unlike Glide, so every call fetches the URL again.
   */
  public void into(ImageView view) {
    executor.execute(() -> {
      try (InputStream in = new URL(url).openStream()) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
          throw new IllegalArgumentException("not an image");
        }
        if (width != Target.SIZE_ORIGINAL && height != Target.SIZE_ORIGINAL) {
          bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        Bitmap result = bitmap;
        mainHandler.post(() -> view.setImageBitmap(result));
      } catch (Exception e) {
        Log.w("Glide", "load failed: " + url, e);
      }
    });
  }
}
