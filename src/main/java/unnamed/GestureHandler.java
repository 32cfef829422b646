package unnamed;

public abstract class GestureHandler {
    public static GestureHandler instance;

    /**
     * On false, instance is null and callers must not use it.
     */
    public static boolean initGestures() {
        instance = GestureHandler.createGestureHandler();
        if (instance == null) {
            return false;
        }
        return true;
    }

    public abstract void unregister();

    // The implementation is loaded by name so it is only touched on devices that have the Nokia gestures API
    private static GestureHandler createGestureHandler() {
        GestureHandler gestureHandler = null;
        try {
            Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");
            // The class is looked up by this exact name and needs a public no-argument
            // constructor. Any failure, including a rename, ends in the catch and returns null.
            Class handlerClass = Class.forName("unnamed.GestureInput");
            gestureHandler = (GestureHandler)handlerClass.newInstance();
        }
        catch (Exception exception) {
            System.out.println("No Gesture API");
        }
        return gestureHandler;
    }
}
