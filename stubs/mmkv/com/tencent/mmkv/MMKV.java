/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv). The real library needs its native libmmkv.so, which links
 * Android's Bionic and cannot load on the JVM host. This is a small JVM key-value store with the MMKV
 * names the app calls; values are kept in a properties file under <filesDir>/mmkv/ and survive a restart.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MMKV {
    private static final MMKV DEFAULT = new MMKV();
    private static File rootDir;

    private final Properties values = new Properties();

    /** Sets the storage folder and (re)loads the stored values; returns the folder. */
    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        DEFAULT.load();
        return rootDir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return DEFAULT;
    }

    private File file() {
        return new File(rootDir, "mmkv.default");
    }

    private synchronized void load() {
        values.clear();
        if (!file().exists()) return;
        try (InputStream in = new FileInputStream(file())) {
            values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized boolean put(String key, String typed) {
        // Each write rewrites the whole properties file and returns false if that fails, whereas
        // MMKV writes through a memory-mapped file.
        values.setProperty(key, typed);
        try (OutputStream out = new FileOutputStream(file())) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private synchronized String get(String key, char type) {
        String typed = values.getProperty(key);
        // A value stored under another type reads as absent here, so the decode methods return
        // their default; MMKV keeps no type with a value and decodes whatever bytes are stored.
        return typed != null && typed.charAt(0) == type ? typed.substring(1) : null;
    }

    public boolean encode(String key, int value) {
        return put(key, "i" + value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, "b" + value);
    }

    public boolean encode(String key, String value) {
        return put(key, "s" + value);
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, "p" + Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
    }

    public int decodeInt(String key, int defaultValue) {
        String v = get(key, 'i');
        return v == null ? defaultValue : Integer.parseInt(v);
    }

    public int getInt(String key, int defaultValue) {
        return decodeInt(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String v = get(key, 'b');
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public String decodeString(String key, String defaultValue) {
        String v = get(key, 's');
        return v == null ? defaultValue : v;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
        String v = get(key, 'p');
        if (v == null) return defaultValue;
        byte[] bytes = Base64.decode(v, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }
}
