package garnorex.coolermaster.cpucooler.phonecooler.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the dialog-themed screens. getLayoutId() gives the layout resource id (boxed, as its
 * subclass declares it).
 */
public abstract class BaseDialogActivity extends AppCompatActivity {

    protected abstract Object getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((Integer) getLayoutId());
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
