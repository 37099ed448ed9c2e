/*
 * Optional positive and negative hooks with empty bodies, so a caller overrides only the one it
 * needs.
 */
package garnorex.coolermaster.cpucooler.phonecooler.popup;

public abstract class DialogCallback {

    public void onPositive(){

    }

    public void onNegative(){

    }
}
