package com.fr.fs.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 按id给出锁: threads asking for the same id get the same monitor while one of them holds it.
 */
public class IDLockCreator {
    // id -> {monitor, number of holders}
    private final Map<Long, Object[]> locks = new HashMap<Long, Object[]>();
    private final ThreadLocal<Long> held = new ThreadLocal<Long>();

    public synchronized Object getIDLock(long id) {
        Object[] lock = locks.computeIfAbsent(id, k -> new Object[]{new Object(), 0});
        // The entry stays while this count is above 0, so every holder of an id gets the same
        // monitor.
        lock[1] = (Integer) lock[1] + 1;
        held.set(id);
        return lock[0];
    }

    // releases the lock this thread took last; the monitor is dropped when no one holds it
    public synchronized void releaseIDLock() {
        // A thread holding no id releases nothing.
        Long id = held.get();
        held.remove();
        Object[] lock = id == null ? null : locks.get(id);
        // The decrement is stored back before the test; at 0 the next caller for this id gets a
        // new monitor.
        if (lock != null && (Integer) (lock[1] = (Integer) lock[1] - 1) == 0) {
            locks.remove(id);
        }
    }
}
