/*
 * Provides comparators that order AppEntry lists by label, by size, or by first install time. The
 * size order falls back to label order.
 */
package com.norretor.appamanger.model;

import java.util.Comparator;

public class AppComparators {

    private final static Comparator<AppEntry> NAME_COMPARATOR = new NameComparator();


    public static class NameComparator implements Comparator<AppEntry> {

        @Override
        public int compare(AppEntry o1, AppEntry o2) {
            return compareByName(o1, o2);
        }

        public int compareByName(AppEntry o1, AppEntry o2) {
            // Case-insensitive, so "alpha" sorts before "Beta".
            return o1.label.compareToIgnoreCase(o2.label);
        }
    }


    public static class SizeComparator implements Comparator<AppEntry> {

        @Override
        public int compare(AppEntry o1, AppEntry o2) {
            return compareBySize(o1, o2);
        }

        /**
         * Entries with size -1, meaning not installed, come first. Installed entries go largest
         * first, so sizes 10 and 5 give 10 before 5. Two uninstalled entries fall back to label
         * order.
         */
        public int compareBySize(AppEntry o1, AppEntry o2) {

            if (!o1.isInstalled() && o2.isInstalled()) {
                return -1;
            } else if (!o2.isInstalled() && o1.isInstalled()) {
                return 1;
            } else if (o1.isInstalled() && o2.isInstalled()) {
                return Long.compare(o2.size, o1.size);
            }

            return NAME_COMPARATOR.compare(o1, o2);
        }
    }


    public static class DateComparator implements Comparator<AppEntry> {
        @Override
        public int compare(AppEntry o1, AppEntry o2) {
            return compareByDate(o1, o2);
        }

        public int compareByDate(AppEntry o1, AppEntry o2) {

            // The arguments are swapped, giving the newest install first.
            return Double.compare(o2.firstInstallTime, o1.firstInstallTime);
        }
    }
}
