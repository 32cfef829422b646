/*
 * Reads the device accelerometer through the Mobile Sensor API and forwards each reading to the
 * running GameMIDlet. start runs run on a new thread, so the caller returns before the connection
 * opens. run opens the first acceleration sensor found and registers this object as its listener.
 * The sensor then calls dataReceived, which copies channels 0 to 2 and channel 0's measurement
 * range into fields. stop closes the connection that run stored.
 */
package unnamed;

import com.taltavik.platform.GameMIDlet;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class AccelerometerSensor extends SensorBridge implements Runnable, DataListener {

    /**
     * Set only by run on the worker thread, so it stays null until the sensor has opened.
     */
    private SensorConnection sensorConnection;
    /**
     * Last x, y and z readings; each dataReceived call overwrites them, and they are re-sent
     * unchanged if a reading's type is neither double nor int.
     */
    private double accelX = 0;
    private double accelY = 0;
    private double accelZ = 0;
    /**
     * Smallest and largest value of channel 0's first measurement range, refreshed with every
     * reading.
     */
    private double rangeMin;
    private double rangeMax;

    AccelerometerSensor() {
    }

    public final void start() {
        new Thread(this).start();
    }

    /**
     * Always returns a connection or throws; security, I/O and bad-URL failures while opening all
     * become one IOException.
     */
    private static SensorConnection openSensor() throws IOException {
        // Only the first matching sensor is used; a null location means any sensor of this
        // quantity qualifies.
        SensorInfo[] si = SensorManager.findSensors("acceleration", null);
        if (si.length > 0) {
            try {
                return (SensorConnection) Connector.open(si[0].getUrl());
            } catch (SecurityException se) {
                throw new IOException("could not open sensor");
            } catch (IOException e) {
                throw new IOException("could not open sensor");
            } catch (IllegalArgumentException e) {
                throw new IOException("could not open sensor");
            }
        } else
            throw new IOException("acceleration sensor not found");

    }

    public void run() {
        try {
            sensorConnection = openSensor();
            if (sensorConnection != null){
                // Buffer size 1, so each dataReceived call carries a single sample per channel.
                sensorConnection.setDataListener(this, 1);
                accelX = 65.0;
            }
            else
                accelX = 66.0;
        } catch (Exception e) {
            // Any failure, including no sensor found or access refused, ends here: the game shows
            // a message instead of reading the sensor.
            System.out.println("Error:39nd:" + e);
            AudioSettings.showError("This game requires access to Accelerometer Sensor to work. " +
                    "Please restart this game and allow access to sensor.");
        }
    }

    public final void stop() {
        try {
            // If this runs before run has opened the sensor, the connection is still null; the
            // exception is caught and only printed.
            sensorConnection.close();
        } catch (Exception e) {
            System.out.println("error closing sensor:" + e);
        }
    }

    /**
     * Assumes at least three channels ordered x, y, z, and reads only the first value of each.
     */
    public void dataReceived(SensorConnection sc, Data[] dt, boolean flag) {
        if (dt[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_DOUBLE) {
            accelX = dt[0].getDoubleValues()[0];
            accelY = dt[1].getDoubleValues()[0];
            accelZ = dt[2].getDoubleValues()[0];
            rangeMin = dt[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            rangeMax = dt[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        } else if (dt[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_INT) {
            accelX = dt[0].getIntValues()[0];
            accelY = dt[1].getIntValues()[0];
            accelZ = dt[2].getIntValues()[0];
            rangeMin = dt[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            rangeMax = dt[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        }
        GameMIDlet.instance.dataReceived(accelX, accelY, accelZ, rangeMin, rangeMax);
    }

}
