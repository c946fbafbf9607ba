// Stand-in for the core library's registry of objects marked by a name.
package com.fr.stable.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StableFactory {
    private static final Map<String, List<Object>> COLLECTIONS = new HashMap<String, List<Object>>();
    private static final Map<String, Object> MARKED_CLASSES = new HashMap<String, Object>();

    public static synchronized void registerMarkedObjectToCollection(String mark, Object object) {
        COLLECTIONS.computeIfAbsent(mark, k -> new ArrayList<Object>()).add(object);
    }

    // a copy of what was registered under the mark
    public static synchronized List<Object> getMarkedObjectsFromCollection(String mark) {
        List<Object> list = COLLECTIONS.get(mark);
        return list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
    }

    // marks the class whose one instance getMarkedInstanceObjectFromClass gives; null unmarks
    public static synchronized void registerMarkedClass(String mark, Class cls) {
        MARKED_CLASSES.put(mark, cls);
    }

    // the marked class's instance, made on first call; null when none is marked or it is not of the type
    public static synchronized Object getMarkedInstanceObjectFromClass(String mark, Class type) throws Exception {
        Object o = MARKED_CLASSES.get(mark);
        if (o instanceof Class) {
            o = ((Class) o).getDeclaredConstructor().newInstance();
            MARKED_CLASSES.put(mark, o);
        }
        return type.isInstance(o) ? o : null;
    }

    public static synchronized void registerMarkedObject(String mark, Object object) {
        MARKED_CLASSES.put(mark, object);
    }

    // the object registered under the mark, null when none is or it is not of the type
    public static synchronized Object getMarkedObject(String mark, Class type) {
        Object o = MARKED_CLASSES.get(mark);
        return type.isInstance(o) ? o : null;
    }
}
