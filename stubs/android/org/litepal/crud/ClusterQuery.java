// Working replacement for the LitePal ORM, written for this app from its calls (LitePal is not
// served): a query built as where(…).order(…).find(Class, eager). The first condition is the SQL
// where clause, the rest are the values of its "?" placeholders. An eager find fills each found
// row's one-to-many Lists with its child rows and sets their back reference. Never answers null.
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ClusterQuery {
    private final String where;
    private final String[] whereArgs;
    private String orderBy;

    ClusterQuery(String[] conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        whereArgs = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    /**
     * Eager loading here fills only the one-to-many Lists that assets/litepal.xml names, each
     * child query ordered by id; LitePal's own eager find also loads a model's other associated
     * rows, such as many-to-one and many-to-many ones.
     */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        Mapping.Model model = Mapping.get().of(modelClass);
        List<T> rows = query(model, where, whereArgs, orderBy);
        if (isEager) {
            for (T row : rows) {
                loadChildren(model, row);
            }
        }
        return rows;
    }

    private static void loadChildren(Mapping.Model model, Object parent) {
        try {
            for (Mapping.Association association : model.children) {
                List children = query(association.child, association.foreignKey + " = ?",
                        new String[]{String.valueOf(DataSupport.rowId(parent))}, "id");
                Field back = association.child.backReferences.get(association.foreignKey);
                for (Object child : children) {
                    if (back != null) {
                        back.set(child, parent);
                    }
                }
                association.list.set(parent, new ArrayList(children));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> query(Mapping.Model model, String where, String[] args, String orderBy) {
        List<T> rows = new ArrayList<T>();
        Cursor cursor = Connector.getDatabase().query(model.table, null, where, args, null, null, orderBy);
        try {
            Constructor<?> constructor = model.type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object row = constructor.newInstance();
                model.id.setInt(row, cursor.getInt(cursor.getColumnIndex("id")));
                for (Field field : model.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    field.set(row, read(cursor, index, field.getType()));
                }
                rows.add((T) row);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == Date.class) {
            return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
        } else if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == int.class) {
            return cursor.getInt(index);
        } else if (type == long.class) {
            return cursor.getLong(index);
        } else if (type == short.class) {
            return cursor.getShort(index);
        } else if (type == float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }
}
