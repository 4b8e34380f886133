/*
 * Reflection helpers for fields: finding the element class of a List or Map field from its generic
 * signature, and collecting the fields of a whole class hierarchy. getElementClass chooses the
 * type-argument index and passes it to getTypeArgumentClass, which yields a Class or null.
 * getAllFields recurses up the superclasses, puts inherited fields first, and filters out names
 * that contain '$'.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ReflectionUtils {
    public final static String TAG = ReflectionUtils.class.getSimpleName();

    public static Class getElementClass(Field f) {
        int index = -1;
        if (Map.class.isAssignableFrom(f.getType())) {
            // For a Map the value type, the second argument, is used; Map<String, Foo> yields Foo,
            // while List<Foo> uses index 0.
            index = 1;
        } else if (List.class.isAssignableFrom(f.getType())) {
            index = 0;
        }
        if (index < 0) {
            // A field that is neither a Map nor a List has no element class.
            return null;
        }
        return getTypeArgumentClass(f, index);
    }

    public static Class getTypeArgumentClass(Field f, int index) {
        Class _class = null;
        Type type = f.getGenericType();
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] tArgs = pt.getActualTypeArguments();
            // A raw field, with no type arguments, or an index beyond the argument count, leaves
            // the result null.
            if (tArgs != null && tArgs.length > index) {
                try {
                    if (tArgs[index] instanceof Class) {
                        _class = (Class) tArgs[index];
                    } else {
                        // An argument that is not a plain Class, such as a nested parameterized
                        // type, is resolved from its text: the part before '<' is loaded, so
                        // java.util.List<java.lang.String> gives java.util.List.
                        String clsName = tArgs[index].toString();
                        int start = clsName.indexOf("class ");
                        if (start < 0) {
                            start = 0;
                        }
                        int end = clsName.indexOf("<");
                        if (end < 0) {
                            end = clsName.length();
                        }
                        _class = Class.forName(clsName.substring(start, end));
                    }
                } catch (ClassNotFoundException e) {
                    // A name that cannot be loaded, such as a type variable T, is logged and the
                    // method returns null.
                    LogUtil.logVerbose(TAG, "getType exception!" + e.getMessage());
                }
            }
        }
        return _class;
    }

    public static Field[] getAllFields(Class<?> cls) {
        Field[] fields = null;
        // The recursion stops at Object, whose superclass is null.
        if (cls.getSuperclass() != null) {
            fields = getAllFields(cls.getSuperclass());
        }
        Field[] declaredFields = cls.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            // Inherited fields come first, then the class's own, so for B extends A the result
            // lists A's fields before B's.
            Field[] newFields = new Field[declaredFields.length + fields.length];
            System.arraycopy(fields, 0, newFields, 0, fields.length);
            System.arraycopy(declaredFields, 0, newFields, fields.length, declaredFields.length);
            declaredFields = newFields;
        }

        List<Field> needs = new ArrayList<>();
        for (Field field : declaredFields) {
            // Dropping names that contain '$' removes synthetic fields such as this$0 in inner
            // classes.
            if (field.getName().indexOf("$") < 0) {
                needs.add(field);
            }
        }
        // A new array is built only if something was filtered out; otherwise the merged array is
        // returned.
        if (needs.size() != declaredFields.length) {
            declaredFields = new Field[needs.size()];
            needs.toArray(declaredFields);
        }
        return declaredFields;
    }
}
