/*
 * Forwards info and error messages to each registered Tree under one fixed tag. plant adds trees
 * to a shared list, and every log call walks that list under the same lock, so a plant from
 * another thread cannot change the list mid-iteration. With no tree planted, calls are dropped.
 */
package net.valvinex.common.internal.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Static log facade. Messages go to every planted tree; nothing is logged until one is planted.
 */
public final class ASLogger {
    private static final String TAG = "ASLogger";
    /**
     * Trees are kept in planting order, and a tree planted twice gets each message twice.
     */
    private static final List<Tree> trees = new ArrayList<>();

    private ASLogger() {
    }

    public static void plant(Tree tree) {
        synchronized (trees) {
            trees.add(tree);
        }
    }

    public static void i(String message) {
        log(Log.INFO, message, null);
    }

    public static void e(String message) {
        log(Log.ERROR, message, null);
    }

    public static void e(Throwable t) {
        // A null throwable logs a null message with no trace, which DebugTree turns into an empty
        // line.
        log(Log.ERROR, t == null ? null : t.getMessage(), t);
    }

    private static void log(int priority, String message, Throwable t) {
        synchronized (trees) {
            for (Tree tree : trees) {
                tree.log(priority, TAG, message, t);
            }
        }
    }

    public abstract static class Tree {
        protected abstract void log(int priority, String tag, String message, Throwable t);
    }

    /**
     * Writes to android.util.Log.
     */
    public static class DebugTree extends Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            String text = message == null ? "" : message;
            if (t != null) text = text + "\n" + Log.getStackTraceString(t);
            Log.println(priority, tag, text);
        }
    }
}
