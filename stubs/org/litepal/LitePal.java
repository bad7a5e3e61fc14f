package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal (not served): a small object store on SQLite. assets/litepal.xml names the
 * database, its version and the mapped classes; each class gets a table of its own fields (static
 * and transient ones left out) and an id column.
 */
public class LitePal {
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        String name = "litepal";
        int version = 1;
        List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if (parser.getName().equals("dbname")) name = parser.getAttributeValue(null, "value");
                if (parser.getName().equals("version")) version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                if (parser.getName().equals("mapping")) classes.add(parser.getAttributeValue(null, "class"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml is unreadable", e);
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String c : classes) {
                    StringBuilder sql = new StringBuilder("create table if not exists " + table(load(c)) + " (id integer primary key autoincrement");
                    for (Field f : columns(load(c))) {
                        Class<?> t = f.getType();
                        sql.append(", ").append(f.getName()).append(t == String.class ? " text"
                                : t == float.class || t == double.class ? " real" : " integer");
                    }
                    db.execSQL(sql.append(")").toString());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Unlike LitePal, which alters the tables on a version change and keeps their
                // rows, this drops every mapped table and recreates it empty.
                for (String c : classes) db.execSQL("drop table if exists " + table(load(c)));
                onCreate(db);
            }
        };
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    /** The first condition is the where clause, the others its '?' arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    static SQLiteDatabase db() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize was not called");
        return helper.getWritableDatabase();
    }

    static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    static List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static ContentValues values(Object o) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : columns(o.getClass())) {
            Object x = f.get(o);
            v.put(f.getName(), x instanceof Boolean ? (Boolean) x ? "1" : "0" : x == null ? null : String.valueOf(x));
        }
        return v;
    }

    /**
     * Only String and primitive int, long, boolean, float and double fields are read back. Other
     * types LitePal maps, such as Date or wrapper classes, get an integer column in onCreate and
     * keep their defaults here.
     */
    static void read(Cursor cursor, Object o) throws IllegalAccessException {
        for (Field f : columns(o.getClass())) {
            int i = cursor.getColumnIndex(f.getName());
            Class<?> t = f.getType();
            if (t == String.class) f.set(o, cursor.getString(i));
            else if (t == int.class) f.setInt(o, cursor.getInt(i));
            else if (t == long.class) f.setLong(o, cursor.getLong(i));
            else if (t == boolean.class) f.setBoolean(o, cursor.getInt(i) != 0);
            else if (t == float.class) f.setFloat(o, cursor.getFloat(i));
            else if (t == double.class) f.setDouble(o, cursor.getDouble(i));
        }
    }
}
