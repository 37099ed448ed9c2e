package net.valvinex.support.ui;

public interface TextTarget {

    void setText(String html);
}
