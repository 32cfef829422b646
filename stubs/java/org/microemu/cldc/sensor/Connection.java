// Stand-in for the JSR-256 "sensor:" connection, found by MicroEmulator's Connector as org.microemu.cldc.<protocol>.Connection;
// a test hands it readings through Connection.deliver.
package org.microemu.cldc.sensor;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;
import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, SensorConnection {
    private static Connection listening;
    private DataListener listener;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return this;
    }

    public void setDataListener(DataListener listener, int bufferSize) {
        this.listener = listener;
        listening = this;
    }

    public void close() {
        listener = null;
        if (listening == this) {
            listening = null;
        }
    }

    // Hands one reading (x, y, z as ChannelInfo.TYPE_DOUBLE or TYPE_INT, in the range smallest..largest) to the
    // listener of the open connection, one Data per axis. False when no connection has a listener yet.
    public static boolean deliver(int dataType, double x, double y, double z, double smallest, double largest) {
        Connection c = listening;
        if (c == null) {
            return false;
        }
        MeasurementRange[] ranges = {new MeasurementRange(smallest, largest)};
        Data[] data = {new Axis(dataType, x, ranges), new Axis(dataType, y, ranges), new Axis(dataType, z, ranges)};
        c.listener.dataReceived(c, data, false);
        return true;
    }

    private static class Axis implements Data, ChannelInfo {
        private final int dataType;
        private final double value;
        private final MeasurementRange[] ranges;

        Axis(int dataType, double value, MeasurementRange[] ranges) {
            this.dataType = dataType;
            this.value = value;
            this.ranges = ranges;
        }

        public ChannelInfo getChannelInfo() {
            return this;
        }

        public double[] getDoubleValues() {
            return new double[] {value};
        }

        public int[] getIntValues() {
            return new int[] {(int) value};
        }

        public int getDataType() {
            return dataType;
        }

        public MeasurementRange[] getMeasurementRanges() {
            return ranges;
        }
    }
}
