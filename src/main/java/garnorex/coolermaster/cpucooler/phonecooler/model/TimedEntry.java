/*
 * Holds a time, name and label that can only be set through the constructor; with no arguments the
 * time stays 0 and both strings stay null.
 */
package garnorex.coolermaster.cpucooler.phonecooler.model;

public class TimedEntry {

    public TimedEntry() {
    }

    public TimedEntry(long time, String name, String label) {
        this.time = time;
        this.name = name;
        this.label = label;
    }

    private long time;

    private String name;

    private String label;

    public String getLabel() {
        return label;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
