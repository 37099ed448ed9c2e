package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder;

/**
 * A binder chosen by a test on the item, tried only after the exact-class lookup in TypeRegistry
 * finds nothing.
 */
public interface ConditionalBinder<T> extends ViewBinder<T> {
    boolean matches(Object item);
}
