// Working replacement for the LitePal ORM, written for this app from its calls (LitePal is not
// served). Opens the app's one database, as assets/litepal.xml names it, and creates a table for
// each mapped model (adding columns that a newer model has).
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.litepal.crud.Mapping;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Connector {
    private static SQLiteOpenHelper helper;
    /** The application the database was opened for: a new one (a new install) opens its own. */
    private static Context openedFor;

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null || openedFor != LitePalApplication.getContext()) {
            final Context context = LitePalApplication.getContext();
            openedFor = context;
            final Mapping mapping = Mapping.get(context);
            helper = new SQLiteOpenHelper(context, mapping.dbName, null, mapping.version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db, mapping);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createTables(db, mapping);
                }

                @Override
                public void onOpen(SQLiteDatabase db) {
                    createTables(db, mapping);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static void createTables(SQLiteDatabase db, Mapping mapping) {
        for (Mapping.Model model : mapping.models()) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + model.table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> have = new HashSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + model.table + ")", null);
            try {
                while (cursor.moveToNext()) {
                    have.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            for (Map.Entry<String, String> column : model.columnTypes().entrySet()) {
                if (!have.contains(column.getKey().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + model.table + " ADD COLUMN " + column.getKey() + " " + column.getValue());
                }
            }
        }
    }
}
