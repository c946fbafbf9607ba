// Stand-in for the core library's object-relational session: objects kept in memory per env and class, new ones get ids.
package com.fr.data.dao;

import com.fr.base.FRContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataAccessObjectSession {
    // the platform database lives in the env folder, so each env folder has its own store
    private static final Map<String, Map<Class, Map<Long, Object>>> STORE = new HashMap<String, Map<Class, Map<Long, Object>>>();
    private static long nextId = 1;

    // the in-memory store applies every call at once, so a transaction has nothing to hold
    public void beginTransaction() {
    }

    // stores the object; an id below 1 means never saved and is replaced by a new one
    public void save(Object o) throws DAOException {
        synchronized (STORE) {
            long id = getId(o);
            if (id < 1) {
                id = nextId++;
                invoke(o, "setId", id);
            } else {
                nextId = Math.max(nextId, id + 1);
            }
            table(o.getClass()).put(id, o);
        }
    }

    public boolean saveOrUpdate(Object o) throws DAOException {
        synchronized (STORE) {
            long id = getId(o);
            if (id > 0 && table(o.getClass()).containsKey(id)) {
                table(o.getClass()).put(id, o);
            } else {
                save(o);
            }
            return true;
        }
    }

    public Object load(Class c, long id) {
        synchronized (STORE) {
            return table(c).get(id);
        }
    }

    public List list(Class c) {
        synchronized (STORE) {
            return new ArrayList(table(c).values());
        }
    }

    // objects whose bean property (getter, else field) equals the value
    public List listByFieldValue(Class c, String field, Object value) {
        List result = new ArrayList();
        for (Object o : list(c)) {
            Object v = property(o, field);
            if (value == null ? v == null : value.equals(v)) {
                result.add(o);
            }
        }
        return result;
    }

    public boolean deleteByID(Class c, long id) {
        synchronized (STORE) {
            return table(c).remove(id) != null;
        }
    }

    private static Map<Long, Object> table(Class c) {
        Map<Class, Map<Long, Object>> store = STORE.computeIfAbsent(FRContext.getCurrentEnv().getPath(), e -> new HashMap<Class, Map<Long, Object>>());
        return store.computeIfAbsent(c, k -> new LinkedHashMap<Long, Object>());
    }

    private static long getId(Object o) throws DAOException {
        Object id = property(o, "id");
        if (!(id instanceof Number)) {
            throw new DAOException("No id property: " + o.getClass().getName());
        }
        return ((Number) id).longValue();
    }

    private static void invoke(Object o, String name, long arg) throws DAOException {
        try {
            o.getClass().getMethod(name, long.class).invoke(o, arg);
        } catch (Exception e) {
            throw new DAOException(e.getMessage());
        }
    }

    private static Object property(Object o, String name) {
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String m : new String[]{"get" + cap, "is" + cap}) {
            try {
                Method method = o.getClass().getMethod(m);
                return method.invoke(o);
            } catch (Exception e) {
            }
        }
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (Exception e) {
            }
        }
        return null;
    }
}
