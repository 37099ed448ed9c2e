/*
 * Holds one row of a check list (label, numeric state, loading flag, visibility), which the
 * presenters change from a worker thread and read back when they pick a row's final state.
 */
package com.norretor.wifibooster;

public class CheckItem {

    public final static int STATE_NONE = 0;
    public final static int STATE_OK = 1;
    public final static int STATE_NONE_LOADING = 9;

    /**
     * Starts at 99, which equals none of the three constants, so a row has no known state until
     * setState is called.
     */
    private int state = 99;
    private String text;
    private boolean loading;
    private boolean visible=true;

    public void setState(int state){
        this.state = state;
    }

    public void setText(String text){
        this.text = text;
    }

    public void setLoading(boolean loading){
        this.loading = loading;
    }

    public boolean isLoading(){
        return this.loading;
    }

    public String getText(){
        return this.text;
    }

    public void setVisible(boolean v){
        this.visible = v;
    }

    public int getState(){
        return this.state;
    }

    public boolean isVisible(){
        return this.visible;
    }
}
