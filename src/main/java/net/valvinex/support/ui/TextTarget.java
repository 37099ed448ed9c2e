/*
 * Single-method callback receiving event names; SplashActivity hands it to the ad loader.
 */
package net.valvinex.support.ui;

public interface TextTarget {

    void logEvent(String event);
}
