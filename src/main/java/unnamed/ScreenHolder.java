/*
 * Holds a message list, created empty, and a current debug log that starts null.
 */
package unnamed;

import com.taltavik.platform.DebugLog;
import com.taltavik.platform.ObjectList;

public final class ScreenHolder {
    public ObjectList messages;
    public DebugLog current = null;

    public ScreenHolder() {
        this.messages = new ObjectList();
    }
}
