package unnamed;

import com.taltavik.platform.DebugLog;
import com.taltavik.platform.ObjectList;

public final class ScreenHolder {
    public ObjectList screenData;
    public DebugLog soundHandler = null;

    public ScreenHolder() {
        this.screenData = new ObjectList();
    }
}
