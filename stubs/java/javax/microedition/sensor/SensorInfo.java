// Stand-in for JSR-256 SensorInfo: the URL that Connector.open takes.
package javax.microedition.sensor;

public interface SensorInfo {
    String getUrl();
}
