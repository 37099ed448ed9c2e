package garnorex.coolermaster.cpucooler.phonecooler.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Dialog whose content comes from createContentView() when it is first shown. isCancelable()
 * answers what setCancelable was last given (true by default) and is applied on creation.
 */
public abstract class BaseDialog extends Dialog {

    private boolean cancelable = true;

    public BaseDialog(Context context) {
        super(context);
    }

    protected abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        super.setCancelable(isCancelable());
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }

    protected boolean isCancelable() {
        return cancelable;
    }
}
