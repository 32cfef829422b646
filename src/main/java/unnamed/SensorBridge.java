package unnamed;

/**
 * Base for the accelerometer bridge; create() gives an implementation only when the sensor API is
 * present.
 */
public abstract class SensorBridge {

    public abstract void start();

    public abstract void stop();

    // Tries to load the SensorManager class. If found, loads the
    // concrete AccelerometerSensor implementation; otherwise throws ClassNotFoundException.
    public static SensorBridge create() throws ClassNotFoundException {
        try {
            Class.forName("javax.microedition.sensor.SensorManager");
            // Loaded by name, so this class holds no direct reference to AccelerometerSensor.
            Class cls = Class.forName("unnamed.AccelerometerSensor");
            return (SensorBridge) cls.newInstance();
        } catch (Exception e) {
            throw new ClassNotFoundException("No API");
        }
    }
}
