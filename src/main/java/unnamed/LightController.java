package unnamed;

/**
 * Base for the light control; create() gives an implementation only when the platform class it
 * needs is present.
 */
public abstract class LightController {

    public abstract void start();

    public abstract void stop();

    // Tries to load the Nokia DeviceControl class. If it's there, uses the
    // concrete h implementation; otherwise throws ClassNotFoundException.
    public static LightController create() throws ClassNotFoundException {
        try {
            Class.forName("com.nokia.mid.ui.DeviceControl");
            // Loaded by name, so this class holds no direct reference to the implementation.
            Class cls = Class.forName("unnamed.h");
            return (LightController) cls.newInstance();
        } catch (Exception e) {
            throw new ClassNotFoundException("No API");
        }
    }
}
