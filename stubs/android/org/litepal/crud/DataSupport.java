// Working replacement for the LitePal ORM, written for this app from its calls (LitePal is not
// served). A model saves, updates and deletes its own row; saving or updating a parent also
// writes the foreign key of every already-saved element of its one-to-many Lists, and a child
// whose back reference names a saved parent stores that parent's id. Values go in as SQL
// parameters (ContentValues).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DataSupport {
    private transient Set<String> fieldsToSetToDefault = new HashSet<String>();

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public boolean isSaved() {
        return rowId(this) != 0;
    }

    public boolean save() {
        Mapping.Model model = Mapping.get().of(getClass());
        if (isSaved()) {
            return update(rowId(this)) > 0;
        }
        SQLiteDatabase db = Connector.getDatabase();
        long id = db.insert(model.table, null, values(model));
        if (id == -1) {
            return false;
        }
        try {
            model.id.setInt(this, (int) id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        saveChildrenKeys(db, model, id);
        return true;
    }

    public int update(long id) {
        Mapping.Model model = Mapping.get().of(getClass());
        SQLiteDatabase db = Connector.getDatabase();
        // Every mapped column is written here, default values included, unlike LitePal, whose
        // update(id) leaves out fields that still hold their type's default unless setToDefault
        // named them; in this stub, setToDefault only makes a named field go in as 0 or NULL.
        int rows = db.update(model.table, values(model), "id = ?", new String[]{String.valueOf(id)});
        fieldsToSetToDefault.clear();
        saveChildrenKeys(db, model, id);
        return rows;
    }

    public int delete() {
        Mapping.Model model = Mapping.get().of(getClass());
        // Only this model's own row is deleted here, unlike LitePal, whose delete() also removes
        // the associated rows whose foreign key points at this one; in this stub, child rows keep
        // their <parent table>_id value.
        int rows = Connector.getDatabase().delete(model.table, "id = ?", new String[]{String.valueOf(rowId(this))});
        try {
            model.id.setInt(this, 0);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName);
    }

    static int rowId(Object object) {
        try {
            return Mapping.get().of(object.getClass()).id.getInt(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentValues values(Mapping.Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : model.columns) {
                Object value = fieldsToSetToDefault.contains(field.getName()) ? null : field.get(this);
                String column = field.getName();
                if (value == null && field.getType().isPrimitive()) {
                    values.put(column, 0);
                } else if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Date) {
                    values.put(column, ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            }
            for (Map.Entry<String, Field> back : model.backReferences.entrySet()) {
                Object parent = back.getValue().get(this);
                if (parent != null && rowId(parent) != 0) {
                    values.put(back.getKey(), rowId(parent));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private void saveChildrenKeys(SQLiteDatabase db, Mapping.Model model, long id) {
        try {
            for (Mapping.Association association : model.children) {
                List list = (List) association.list.get(this);
                if (list == null) {
                    continue;
                }
                for (Object child : list) {
                    int childId = rowId(child);
                    if (childId != 0) {
                        ContentValues key = new ContentValues();
                        key.put(association.foreignKey, id);
                        db.update(association.child.table, key, "id = ?", new String[]{String.valueOf(childId)});
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
