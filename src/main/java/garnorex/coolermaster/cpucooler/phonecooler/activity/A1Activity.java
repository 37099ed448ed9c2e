/*
 * Finishes this activity and every activity below it with the same task affinity as soon as it is
 * created.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class A1Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        androidx.core.app.ActivityCompat.finishAffinity(this);
    }
}
