/*
 * A binder that TypeRegistry selects by an item's exact class.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder;

public interface TypedBinder<T> extends ViewBinder<T> {
    Class<? extends T>[] getSupportedClasses();
}
