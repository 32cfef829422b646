// Stand-in for JSR-256 Data: the values of one channel.
package javax.microedition.sensor;

public interface Data {
    ChannelInfo getChannelInfo();

    double[] getDoubleValues();

    int[] getIntValues();
}
