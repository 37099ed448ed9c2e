package com.norretor.gamebooster;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the game-boost screens: sets getLayoutId() as the content view.
 */
public abstract class BaseAppListActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
