// Stand-in for JSR-256 SensorConnection: a connection that hands its readings to one DataListener.
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {
    void setDataListener(DataListener listener, int bufferSize);
}
