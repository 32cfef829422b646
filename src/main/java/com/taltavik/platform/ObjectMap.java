/*
 * Maps objects to objects through one java.util.Hashtable, forwarding lookups and writes and
 * copying the keys or values out into new arrays sized to the current entry count.
 */
package com.taltavik.platform;

import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Wrapper class for Hashtable
 */
public final class ObjectMap {

    private Hashtable table;

    public ObjectMap() {
        table = new Hashtable();
    }

    public final Object get(Object obj) {
        // Returns null when the key is absent.
        return table.get(obj);
    }

    public final void put(Object obj, Object obj1) {
        // Hashtable throws NullPointerException for a null key or value, and a repeated key
        // replaces its earlier value.
        table.put(obj, obj1);
    }

    public final boolean containsKey(Object obj) {
        return table.containsKey(obj);
    }

    public final Object[] values() {
        // Values come out in the Hashtable's enumeration order, not insertion order.
        Enumeration e = table.elements();
        Object[] vals = new Object[table.size()];
        int i = 0;
        while (e.hasMoreElements()) {
            vals[i++] = e.nextElement();
        }
        return vals;
    }

    public final void clear() {
        table.clear();
    }

    public final Object[] keys() {
        Enumeration k = table.keys();
        Object[] keys = new Object[table.size()];
        int i = 0;
        while (k.hasMoreElements()) {
            keys[i++] = k.nextElement();
        }
        return keys;
    }
}
