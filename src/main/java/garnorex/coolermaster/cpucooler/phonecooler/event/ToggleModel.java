/*
 * Set once in the constructor with no setter, so it never changes after creation.
 */
package garnorex.coolermaster.cpucooler.phonecooler.event;

/**
 * Holds an enabled/disabled state.
 */
public class ToggleModel {
    private boolean enabled;

    public ToggleModel(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
