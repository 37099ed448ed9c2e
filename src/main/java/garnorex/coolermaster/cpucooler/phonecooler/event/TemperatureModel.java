/*
 * Holds a single float temperature reading, exposed read-only through getTemperature.
 */
package garnorex.coolermaster.cpucooler.phonecooler.event;

public class TemperatureModel {
    private float temperature;

    public float getTemperature() {
        return temperature;
    }
}
