/*
 * Finishes this activity and every activity below it with the same task affinity on creation,
 * printing any exception from the call instead of letting it escape.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class A2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            androidx.core.app.ActivityCompat.finishAffinity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
