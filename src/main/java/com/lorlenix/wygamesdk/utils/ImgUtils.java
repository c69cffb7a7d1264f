/*
 * Loads network images in two ways. Blocking HTTP downloads decode straight into a Bitmap and must
 * run off the main thread, while Glide requests fill an ImageView asynchronously. All three
 * download entry points share one private helper and differ only in decode options. Failures are
 * logged and returned as null or false rather than thrown. The Glide helpers ignore an empty URL
 * or a null view, and gallery saving uses the context from Utils.
 */
package com.lorlenix.wygamesdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类：Glide加载网络图片到控件；阻塞下载网络图片（需在子线程调用）
 */
public class ImgUtils {

    /**
     * 下载网络图片，按屏幕密度缩放（图片尺寸按dp处理）
     */
    public static Bitmap getHttpBitmap(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The source is treated as 160 dpi and scaled to the device density. Example: a 100 px
        // wide image on a 480 dpi screen decodes to 300 px.
        options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        options.inTargetDensity = Utils.getContext().getResources().getDisplayMetrics().densityDpi;
        options.inScaled = true;
        return download(url, options);
    }

    /**
     * 下载网络图片（不改变大小）
     */
    public static Bitmap getHttpBitmapNoChangeSize(String url) {
        // Null options mean no density scaling, so the bitmap keeps the source pixel size;
        // getImgUrlBitmap behaves identically.
        return download(url, null);
    }

    /**
     * 下载网络图片（分享用）
     */
    public static Bitmap getImgUrlBitmap(String url) {
        return download(url, null);
    }

    private static Bitmap download(String url, BitmapFactory.Options options) {
        // An empty or null URL returns null without touching the network.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 8 seconds, and the timeout ends in the
            // catch below as null.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            in = conn.getInputStream();
            // decodeStream returns null when the response is not a decodable image, and that null
            // is returned unchanged.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            L.e("download bitmap fail: " + url + " " + e);
            return null;
        } finally {
            // The stream is closed before the connection is dropped, on success and failure alike;
            // a close error is only printed.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Glide加载网络图片
     */
    public static void glideLoadImgUrl(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        try {
            // Glide ties the request to the view's lifecycle, and any exception thrown while
            // starting the request is logged and swallowed.
            Glide.with(imageView).load(url).into(imageView);
        } catch (Exception e) {
            L.e("glideLoadImgUrl: " + e);
        }
    }

    /**
     * Glide加载红点图片，控件大小设为图片大小
     */
    public static void glideGetSizeLoadRedDotImgUrl(String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        try {
            // A CustomTarget with no size loads the image at its original pixel size, which is
            // then copied into the view's layout size.
            Glide.with(imageView).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // A view without layout params, for example one not yet added to a parent,
                    // keeps its size and only gets the bitmap.
                    if (params != null) {
                        params.width = resource.getWidth();
                        params.height = resource.getHeight();
                        imageView.setLayoutParams(params);
                    }
                    imageView.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } catch (Exception e) {
            L.e("glideGetSizeLoadRedDotImgUrl: " + e);
        }
    }

    /**
     * 保存图片到相册
     *
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try {
            // insertImage returns the new image's URI string, or null on failure. The title is
            // "wy_" plus the current time in milliseconds, and the description is empty.
            String uri = MediaStore.Images.Media.insertImage(Utils.getContext().getContentResolver(), bitmap,
                    "wy_" + System.currentTimeMillis(), "");
            return uri != null;
        } catch (Exception e) {
            L.e("saveImageToGallery: " + e);
            return false;
        }
    }
}
