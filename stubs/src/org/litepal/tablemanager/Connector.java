// Stand-in for the LitePal ORM (org.litepal), which no registry serves: only the members this app calls.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;

/**
 * Opens the one database file, litepal.db, of the context given to LitePal. The tables are made
 * by DataSupport when a model class is first used.
 */
public class Connector {

    private static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePal.getContext();
        // A new context (a new application, as each Robolectric test has) gets its own helper.
        if (helper == null || helperContext != context) {
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }
}
