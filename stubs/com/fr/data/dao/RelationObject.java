// Stand-in for the core library's row of a relation table: its id and the objects it joins, by class.
package com.fr.data.dao;

import java.util.HashMap;
import java.util.Map;

public class RelationObject {
    private final long id;
    private final Map<Class, Object> values = new HashMap<Class, Object>();

    public RelationObject(long id, Object... joined) {
        this.id = id;
        for (Object o : joined) {
            values.put(o.getClass(), o);
        }
    }

    public long getId() {
        return id;
    }

    public Object getValue(Class c) {
        return values.get(c);
    }
}
