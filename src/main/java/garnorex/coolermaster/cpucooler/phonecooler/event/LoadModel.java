/*
 * Holds a single float load reading, exposed read-only through getLoad.
 */
package garnorex.coolermaster.cpucooler.phonecooler.event;

public class LoadModel {
    private float load;

    public float getLoad() {
        return load;
    }
}
