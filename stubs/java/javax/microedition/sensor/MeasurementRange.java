// Stand-in for JSR-256 MeasurementRange: the smallest and largest value a channel gives.
package javax.microedition.sensor;

public class MeasurementRange {
    private final double smallest, largest;

    public MeasurementRange(double smallest, double largest) {
        this.smallest = smallest;
        this.largest = largest;
    }

    public double getSmallestValue() {
        return smallest;
    }

    public double getLargestValue() {
        return largest;
    }
}
