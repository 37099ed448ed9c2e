/*
 * Watches a directory tree by giving every directory found at startWatching its own FileObserver.
 * Each of those forwards its events, with the file name joined to its directory, to the outer
 * onEvent, which is empty here and is meant to be overridden. startWatching and stopWatching
 * manage only that list of child observers. Calling stopWatching resets the list so that
 * startWatching can build it again.
 */
package com.norretor.appamanger;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class RecursiveFileObserver extends FileObserver {
	private List<DirectoryFileObserver> observers;
	private String rootPath;
	private int eventMask;

	protected RecursiveFileObserver(String path, int eventMask) {
		super(path, eventMask);
		this.rootPath = path;
		this.eventMask = eventMask;
	}

	@Override
	public void onEvent(int event, String path) {

	}

	/**
	 * NOTE:
	 * You need to call startWatching() to start monitoring the files!
	 */
	@Override
	public void startWatching()
	{
		try {
			// A second start while the observers exist does nothing.
			if (observers != null)

				return;

			observers = new ArrayList<>();

			// A depth-first walk with an explicit stack. Each popped path gets its observer before
			// its children are listed.
			Stack<String> stack = new Stack<>();
			stack.push(rootPath);

			while (!stack.empty()) {
				String currentPath = stack.pop();
				DirectoryFileObserver rfo = new DirectoryFileObserver(currentPath, eventMask);
				observers.add(rfo);

				File currentFile = new File(currentPath);
				File[] files = currentFile.listFiles();
				// listFiles gives null for an unreadable path or one that is not a directory; that
				// path keeps its observer but adds no children.
				if (files == null)
					continue;

				for (File file : files) {
					if (file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..")) {
						stack.push(file.getPath());
					}
				}
			}

			// The observers start only after the whole tree has been listed.
			for (int i = 0; i < observers.size(); i++)
				observers.get(i).startWatching();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopWatching() {
		if (observers == null) {
			return;
		}
		for (int i = 0; i < observers.size(); i++)
			observers.get(i).stopWatching();

		observers.clear();
		// Setting the list to null is what lets a later startWatching rebuild it.
		observers = null;
	}

	private class DirectoryFileObserver extends FileObserver {
		private String path;

		DirectoryFileObserver(String path, int eventMask) {
			super(path, eventMask);
			this.path = path;
		}

		@Override
		public void onEvent(int event, String name) {
			// Turns the name relative to this directory into a full path, e.g. "/sdcard/a" with
			// "b.txt" gives "/sdcard/a/b.txt".
			String newPath = path + "/" + name;
			RecursiveFileObserver.this.onEvent(event, newPath);
		}
	}
}
