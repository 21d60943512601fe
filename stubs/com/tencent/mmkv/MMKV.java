// Stand-in for Tencent MMKV, whose native library can't load on the JVM: each space is a map in memory, written to
// its file under the root directory in the background (a write is seen at once, as with MMKV's mapped file).
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class MMKV {
    private static String rootDir;
    /** One instance per space file, as MMKV hands out the same instance for an id. */
    private static final Map<String, MMKV> spaces = new HashMap<>();
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "mmkv-writer");
        thread.setDaemon(true);
        return thread;
    });

    private final File file;
    private final Properties values = new Properties();
    /** Set while a write of the file is queued: writes made meanwhile go out with it. */
    private final AtomicBoolean savePending = new AtomicBoolean();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                values.clear();
            }
        }
    }

    /** Returns the root directory of the stores, as MMKV does. */
    public static String initialize(Context context) {
        rootDir = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        File file = new File(rootDir, mmapID);
        return spaces.computeIfAbsent(file.getPath(), path -> new MMKV(file));
    }

    public boolean encode(String key, long value) {
        return encode(key, String.valueOf(value));
    }

    public boolean encode(String key, String value) {
        values.setProperty(key, value);
        if (savePending.compareAndSet(false, true)) {
            writer.execute(this::save);
        }
        return true;
    }

    public long decodeLong(String key, long defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public String decodeString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    private void save() {
        savePending.set(false);
        file.getParentFile().mkdirs();
        File temp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            values.store(out, null);
        } catch (IOException e) {
            return;
        }
        temp.renameTo(file);
    }
}
