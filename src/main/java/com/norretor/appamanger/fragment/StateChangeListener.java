/*
 * Reports the selection count, total selected size and select-all state.
 */
package com.norretor.appamanger.fragment;

public interface StateChangeListener {


    void onStateChanged(int count,long size,boolean selectAll);
}
