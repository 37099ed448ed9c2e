package garnorex.coolermaster.cpucooler.phonecooler.drawer;

/**
 * An abstraction to be used when a drawer item is clicked.
 */
public interface DrawerCloser {
    /**
     * Close a drawer.
     */
    void closeDrawer();
}
