/*
 * Wraps one private SharedPreferences file behind a single shared instance, so every caller reads
 * and writes the same store through one shared Editor. The file name is the string resource looked
 * up under the name "config". Each put commits synchronously before returning, and each get falls
 * back to a default when the key is absent. Bitmaps are kept as Base64 text of a PNG encoding
 * under a string key. The two image-URL methods use the URL itself as that key and download on a
 * background thread only when getBitmap finds nothing stored.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 用来对SharedPreference操作的工具类： <br/>
 * 作用：1.方便保存数据，提供各种类型数据的保存 <br/>
 * 提供增加，读取，删除，修改操作 <br/>
 * 2.使用SharedPreferences保存图片。保存和读取分别使用BitMap和BASE64编码方式 <br/>
 */
public class SharedPrefUtils {

    private SharedPreferences mAccountSp;
    /**
     * Created once in the constructor and reused by every put and delete, so all writers share one
     * pending edit set.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Holder idiom: the JVM initializes Loader only on the first getInstance call and only once,
     * which gives lazy, thread-safe creation without locking.
     */
    private static class Loader {
        private static final SharedPrefUtils INSTANCE = new SharedPrefUtils();
    }

    public static SharedPrefUtils getInstance() {
        return Loader.INSTANCE;
    }

    /**
     * Needs Utils.getContext() and the "config" resource to be available before the first
     * getInstance call, because this runs inside class initialization.
     */
    private SharedPrefUtils() {
        //步骤1：创建一个SharedPreferences对象
        mAccountSp = Utils.getContext().getSharedPreferences(Utils.getString(Utils.getIdentifier("config", "string")), Context.MODE_PRIVATE);
        //步骤2： 实例化SharedPreferences.Editor对象
        mEditor = mAccountSp.edit();
    }

    /**
     * 保存数据
     *
     * @param key
     * @param value
     */
    public void putLong(@NonNull String key, @NonNull Long value) {
        // commit() writes to disk synchronously on the calling thread; a null Long would throw on
        // unboxing.
        mEditor.putLong(key, value).commit();
    }

    /**
     * 得到保存数据
     *
     * @param key 保存的键，对应的键的值没有保存则返回0
     * @return 获取到的值
     */
    public Long getLong(@NonNull String key) {
        // A stored 0 and a missing key both return 0, so callers cannot tell them apart.
        return mAccountSp.getLong(key, 0L);
    }

    /**
     * 保存数据
     *
     * @param key
     * @param value
     */
    public void putString(@NonNull String key, @NonNull String value) {
        mEditor.putString(key, value).commit();
    }

    /**
     * 得到保存数据值，如果没有保存值返回空字符串，否者返回上次值
     *
     * @param key
     * @return String 获取到的值
     */
    public String getString(@NonNull String key) {
        return mAccountSp.getString(key, "");
    }

    /**
     * 得到保存数据值，如果没有保存值返回defValue，否者返回上次值
     *
     * @param key
     * @param defValue
     * @return String 获取到的值
     */
    public String getString(@NonNull String key, @NonNull String defValue) {
        return mAccountSp.getString(key, defValue);
    }

    public void putBoolean(@NonNull String key, @NonNull boolean value) {
        mEditor.putBoolean(key, value).commit();
    }

    public boolean getBoolean(@NonNull String key, @NonNull boolean defValue) {
        return mAccountSp.getBoolean(key, defValue);
    }

    /**
     * 保存bitmap对象为字符串形式保存,通过BASE64编码保存图片数据
     *
     * @param value
     */
    public void putBitmap(@NonNull String key, @NonNull Bitmap value) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality value 50 is ignored by the encoder.
            value.compress(Bitmap.CompressFormat.PNG, 50, bos);
            mEditor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
            bos.close();
        } catch (Exception e) {
            // Any failure, including a null bitmap, is only printed and nothing is stored for the
            // key.
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到设置的bitmap值。
     *
     * @return null如果没有设置
     * @see #putBitmap(String, Bitmap)
     */
    public Bitmap getBitmap(@NonNull String key) {
        Bitmap bitmap = null;
        String bitmap_string = mAccountSp.getString(key, "");
        // Only an empty string counts as absent; if the stored text does not decode to an image,
        // BitmapFactory returns null as well.
        if (!bitmap_string.equals("")) {
            byte[] bytes = Base64.decode(bitmap_string.getBytes(), Base64.NO_PADDING);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                    bytes.length);
        }
        return bitmap;
    }

    /**
     * 根据key删除值
     *
     * @param key
     */
    public void deleteData(String key) {
        // Removing a key that is not present leaves the store unchanged.
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * 如果图片不存在 就下载图片地址 保存到SharedPreferences （不改变图片大小）
     *
     * @param url
     */
    public void sharedPrefImageUrlNoChangeSize(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The check runs on the caller's thread and the download runs later, so two calls made
            // before the first save finishes will both download.
            if (getBitmap(url) == null) {
                //没有图片，保存图片
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Differs from sharedPrefImageUrl only in which ImgUtils loader fetches
                        // the image.
                        Bitmap imageBitmap = ImgUtils.getHttpBitmapNoChangeSize(url);
                        putBitmap(url, imageBitmap);
                    }
                }).start();
            }
        }
    }

    /**
     * 如果图片不存在 就下载图片地址 保存到SharedPreferences
     *
     * @param url
     */
    public void sharedPrefImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (getBitmap(url) == null) {
                //没有图片，保存图片
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap imageBitmap = ImgUtils.getHttpBitmap(url);
                        putBitmap(url, imageBitmap);
                    }
                }).start();
            }
        }
    }
}
