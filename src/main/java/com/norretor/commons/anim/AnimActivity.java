package com.norretor.commons.anim;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that sets getLayoutResource() as its content and plays an AnimPresenter in the view
 * getContainerId(). onAnimStop is called when the presenter's animation has ended.
 */
public abstract class AnimActivity extends AppCompatActivity implements AnimCallback {

    protected abstract int getContainerId();

    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
    }

    public void attachPresenter(AnimPresenter presenter) {
        presenter.setHost((ViewGroup) findViewById(getContainerId()), this);
        presenter.attach(this);
    }

    @Override
    public void onAnimStop() {
    }
}
