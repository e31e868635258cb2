package com.dralatec.traceback;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the ad-tracking SDK's integration helpers: reflection over real fields and JSON
// copies.
public class IntegrationUtils {

    public interface ObjectFieldChecker {
        boolean check(ObjectField field);
    }

    public interface FieldGetter {
        Field[] get(Object object);
    }

    /** A field found on an object, with the value it held there. */
    public static class ObjectField {
        private final Object value;

        ObjectField(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * The host watches the views of the class the details name and posts their display and click
     * events; in this tree the examples play that part.
     */
    public static void setupViewListeners(JSONObject details) {
    }

    public static void sendErrorForIntegration(String tag, String message, String where, Throwable error) {
        LogUtils.LogError(tag, where + ": " + message);
    }

    /** The first field, declared on the class or a superclass, whose type is the given one or a subtype. */
    public static Field getFirstFieldOfType(Class<?> cls, Class<?> type) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (type.isAssignableFrom(field.getType())) {
                    return field;
                }
            }
        }
        return null;
    }

    public static Field getFirstFieldOfType(Object object, Class<?> type) {
        return getFirstFieldOfType(object.getClass(), type);
    }

    /** The value of the first String field of object (or its superclasses) that matches pattern. */
    public static String getFirstString(Object object, String pattern) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                try {
                    if (field.getType() == String.class && field.trySetAccessible()) {
                        String value = (String) field.get(object);
                        if (value != null && Pattern.matches(pattern, value)) {
                            return value;
                        }
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Searches the fields the getter gives, depth levels down from object (each object once),
     * skipping fields with unwanted names, for the first one the checker accepts.
     */
    public static ObjectField getObjectField(Object object, ObjectFieldChecker checker, FieldGetter getter,
                                             List<String> unwantedNames, int depth) {
        return search(object, checker, getter, unwantedNames, depth, new IdentityHashMap<>());
    }

    private static ObjectField search(Object object, ObjectFieldChecker checker, FieldGetter getter,
                                      List<String> unwantedNames, int depth, Map<Object, Object> seen) {
        if (object == null || depth <= 0 || seen.put(object, object) != null) {
            return null;
        }
        for (Field field : getter.get(object)) {
            if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()
                    || unwantedNames.contains(field.getName()) || !field.trySetAccessible()) {
                continue;
            }
            try {
                ObjectField found = new ObjectField(field.get(object));
                if (checker.check(found)) {
                    return found;
                }
                found = search(found.getValue(), checker, getter, unwantedNames, depth - 1, seen);
                if (found != null) {
                    return found;
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return null;
    }

    public static JSONObject copyJSONObject(JSONObject source) {
        JSONObject copy = new JSONObject();
        copyJSONEntries(copy, source);
        return copy;
    }

    /** Puts every entry of source into target. */
    public static void copyJSONEntries(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException e) {
                LogUtils.LogError("IntegrationUtils", e.getLocalizedMessage());
            }
        }
    }
}
