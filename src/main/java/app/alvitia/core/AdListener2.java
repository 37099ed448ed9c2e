package app.alvitia.core;

/**
 * Common type of the listeners an AdBase reports to.
 */
public interface AdListener2 {
}
