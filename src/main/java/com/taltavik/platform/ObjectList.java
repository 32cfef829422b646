/*
 * Keeps an ordered, growable list of objects in one java.util.Vector and forwards each operation
 * straight to it, so every index refers to the current position in that vector.
 */
package com.taltavik.platform;

import java.util.Vector;

/*
 * Wrapper class for Vector
 */
public final class ObjectList {

    private final Vector elements;

    public ObjectList() {
        elements = new Vector();
    }

    public final void add(Object obj) {
        elements.addElement(obj);
    }

    public final Object get(int i) {
        // An index outside 0 to size() minus one makes Vector throw
        // ArrayIndexOutOfBoundsException.
        return elements.elementAt(i);
    }

    public final void removeAt(int i) {
        // Removal shifts each later element down by one index.
        elements.removeElementAt(i);
    }

    public final void clear() {
        elements.removeAllElements();
    }

    public final int size() {
        return elements.size();
    }
}
