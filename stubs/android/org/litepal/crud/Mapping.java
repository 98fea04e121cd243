// Working replacement for the LitePal ORM, written for this app from its calls (LitePal is not
// served). Reads assets/litepal.xml (database name, version, mapped model classes and the element
// class of each raw one-to-many List) and works out each model's table and columns: the scalar
// fields the model class itself declares (int, long, short, float, double, boolean, String, Date),
// its "id" primary key, and one "<parent table>_id" column per one-to-many List that holds it.
package org.litepal.crud;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Mapping {
    public String dbName = "litepal.db";
    public int version = 1;
    private final Map<Class<?>, Model> models = new LinkedHashMap<Class<?>, Model>();
    private static Mapping instance;

    /** One-to-many: a raw List field of the parent model holding rows of the child model. */
    static class Association {
        Field list;
        Model child;
        String foreignKey;
    }

    public static class Model {
        public Class<?> type;
        public String table;
        Field id;
        final List<Field> columns = new ArrayList<Field>();
        final List<Association> children = new ArrayList<Association>();
        /** foreign key column → the parent model, for each List of a parent that holds this model */
        final Map<String, Model> parents = new LinkedHashMap<String, Model>();
        /** the field that refers back to a parent model, by the parent's foreign key column */
        final Map<String, Field> backReferences = new LinkedHashMap<String, Field>();

        public Map<String, String> columnTypes() {
            Map<String, String> types = new LinkedHashMap<String, String>();
            for (Field field : columns) {
                Class<?> t = field.getType();
                types.put(field.getName(), t == String.class ? "TEXT"
                        : (t == float.class || t == double.class) ? "REAL" : "INTEGER");
            }
            for (String foreignKey : parents.keySet()) {
                types.put(foreignKey, "INTEGER");
            }
            return types;
        }
    }

    public static synchronized Mapping get(Context context) {
        if (instance == null) {
            try {
                InputStream in = context.getAssets().open("litepal.xml");
                try {
                    instance = new Mapping(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml can't be read", e);
            }
        }
        return instance;
    }

    static Mapping get() {
        return get(org.litepal.LitePalApplication.getContext());
    }

    private Mapping(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        Model current = null;
        Map<Model, Map<String, String>> lists = new LinkedHashMap<Model, Map<String, String>>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("dbname".equals(tag)) {
                String name = parser.getAttributeValue(null, "value");
                dbName = name.endsWith(".db") ? name : name + ".db";
            } else if ("version".equals(tag)) {
                version = Integer.parseInt(parser.getAttributeValue(null, "value"));
            } else if ("mapping".equals(tag)) {
                current = model(Class.forName(parser.getAttributeValue(null, "class")));
                lists.put(current, new LinkedHashMap<String, String>());
            } else if ("one-to-many".equals(tag) && current != null) {
                lists.get(current).put(parser.getAttributeValue(null, "field"), parser.getAttributeValue(null, "class"));
            }
        }
        for (Map.Entry<Model, Map<String, String>> entry : lists.entrySet()) {
            Model parent = entry.getKey();
            for (Map.Entry<String, String> list : entry.getValue().entrySet()) {
                Association association = new Association();
                association.list = parent.type.getDeclaredField(list.getKey());
                association.list.setAccessible(true);
                association.child = models.get(Class.forName(list.getValue()));
                association.foreignKey = parent.table.toLowerCase() + "_id";
                parent.children.add(association);
                association.child.parents.put(association.foreignKey, parent);
                for (Field field : association.child.type.getDeclaredFields()) {
                    if (field.getType() == parent.type) {
                        field.setAccessible(true);
                        association.child.backReferences.put(association.foreignKey, field);
                    }
                }
            }
        }
    }

    private Model model(Class<?> type) throws Exception {
        Model model = new Model();
        model.type = type;
        model.table = type.getSimpleName();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                continue;
            }
            field.setAccessible(true);
            if ("id".equals(field.getName())) {
                model.id = field;
            } else if (isScalar(field.getType())) {
                model.columns.add(field);
            }
        }
        models.put(type, model);
        return model;
    }

    private static boolean isScalar(Class<?> t) {
        return t.isPrimitive() && t != char.class && t != byte.class || t == String.class || t == Date.class;
    }

    Model of(Class<?> type) {
        Model model = models.get(type);
        if (model == null) {
            throw new IllegalArgumentException(type.getName() + " is not mapped in assets/litepal.xml");
        }
        return model;
    }

    public Collection<Model> models() {
        return models.values();
    }
}
