/*
 * A Room database of PuppyServer rows, kept as one lazily built instance per process behind
 * double-checked locking on a volatile field. When Room first creates puppy.db, its create
 * callback fills the servers table from the servers.csv asset, so the list ships with the app.
 * Later opens keep whatever rows are already there.
 */
package wang.haloo.vpngo.core.persistent;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

import wang.haloo.vpngo.lite.libs.ServerDao;
import wang.haloo.vpngo.vo.PuppyServer;

/**
 * At version 1 with no migrations, and no schema file is exported.
 */
@Database(entities = {PuppyServer.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract ServerDao serverDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context is used so the process-wide instance never holds on
                    // to the caller's activity.
                    Context app = context.getApplicationContext();
                    instance = Room.databaseBuilder(app, AppDatabase.class, "puppy.db")
                            .addCallback(new Callback() {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    // This runs only when Room creates the database file, not on
                                    // each open, so the seeding happens once per install.
                                    loadServers(app, db);
                                }
                            })
                            .build();
                }
            }
        }
        return instance;
    }

    // The shipped list, one server a line: id,country,city,ip,port.
    private static void loadServers(Context context, SupportSQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("servers.csv")))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Blank lines, such as one left by a trailing newline, are skipped rather than
                // inserted.
                if (line.isEmpty()) continue;
                // Splitting a line on commas gives the bind values in column order. For example,
                // "a,b,c,d,e" becomes five values, so each line must hold exactly five fields.
                db.execSQL("INSERT INTO servers (id, country, city, ip, port) VALUES (?, ?, ?, ?, ?)", line.split(","));
            }
        } catch (IOException e) {
            // The create callback cannot throw a checked exception, so a read failure leaves it
            // wrapped as unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
