/*
 * Holds one app's package name, label and category, which are fixed at construction, plus an
 * enabled flag, size and install time that are set afterward through package-private setters.
 * Instances come only from the nested builder, which creates the object up front and fills the
 * mutable fields as its with-methods are chained.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.apps;

public class AppInfo {
    private final String packageName;
    private final String label;
    private final AppCategory category;

    private boolean enabled;
    private long size;
    private long firstInstallTime;

    private AppInfo(String packageName, String label, AppCategory category) {
        this.label = label;
        this.packageName = packageName;
        this.category = category;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getSize() {
        return size;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public AppCategory getCategory() {
        return category;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setSize(long size) {
        this.size = size;
    }

    void setFirstInstallTime(long time) {
        this.firstInstallTime = time;
    }

    public static class AppInfoBuilder {
        private AppInfo info;

        public AppInfoBuilder(String packageName, String label, AppCategory category) {
            info = new AppInfo(packageName, label, category);
        }

        public AppInfoBuilder withEnabled(boolean enabled) {
            info.setEnabled(enabled);
            return this;
        }

        public AppInfoBuilder withSize(long size) {
            info.setSize(size);
            return this;
        }

        public AppInfoBuilder withFirstInstallTime(long time) {
            info.setFirstInstallTime(time);
            return this;
        }

        /**
         * Returns the same instance the builder has been filling, not a copy, so with-calls made
         * after build still change it. Size and install time stay 0 and enabled stays false unless
         * they are set.
         */
        public AppInfo build() {
            return info;
        }
    }
}
