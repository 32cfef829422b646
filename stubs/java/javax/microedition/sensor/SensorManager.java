// Stand-in for JSR-256 SensorManager: the stand-in phone has one sensor, an accelerometer at "sensor:acceleration".
package javax.microedition.sensor;

public class SensorManager {
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if (!"acceleration".equals(quantity)) {
            return new SensorInfo[0];
        }
        return new SensorInfo[] {new SensorInfo() {
            public String getUrl() {
                return "sensor:acceleration";
            }
        }};
    }
}
