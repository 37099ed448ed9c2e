/*
 * Maps each app category to the text label stored in the database, with a reverse lookup from
 * label to category.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.apps;

import java.util.HashMap;
import java.util.Map;

public enum AppCategory {
    USER("user"),
    PREINSTALLED("pre-installed"),
    SYSTEM("system");

    private static Map<String, AppCategory> BY_LABEL = new HashMap<>();

    static {
        for (AppCategory cat : AppCategory.values()) {
            BY_LABEL.put(cat.label, cat);
        }
    }

    private final String label;

    AppCategory(String label) {
        this.label = label;
    }

    /**
     * Looks up the map that the static block fills from every constant; a label other than user,
     * pre-installed or system returns null.
     */
    public static AppCategory fromLabel(String label) {
        return BY_LABEL.get(label);
    }

    public String getLabel() {
        return label;
    }
}
