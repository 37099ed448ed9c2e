package com.norretor.commons.anim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The fragment form of AnimActivity: it inflates getLayoutResource() and plays the presenter set
 * with setPresenter (before the fragment is added) in the view getContainerId().
 */
public abstract class AnimFragment extends Fragment implements AnimCallback {

    private AnimPresenter presenter;

    protected abstract int getContainerId();

    protected abstract int getLayoutResource();

    public void setPresenter(AnimPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.setHost((ViewGroup) view.findViewById(getContainerId()), this);
            presenter.attach(getActivity());
        }
    }

    @Override
    public void onAnimStop() {
    }
}
