/*
 * Recursively walks a directory tree and collects the paths of files ending in .apk, skipping any
 * path that contains base.apk. It returns null only when the starting directory does not exist,
 * and an empty array when nothing matches. Nested results are merged depth first.
 */
package com.norretor.appamanger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApkFinder {

    public static String[] findApkFiles(String dirPath, String[] fileSuffix) {
        List<String> list = new ArrayList<>();
        File dir = new File(dirPath);
        if(!dir.exists()) {
            return null;
        } else {
            File[] files = dir.listFiles();
            if(files!=null && files.length > 0) {
                for (File temp : files) {
                    if (temp.isDirectory()) {
                        String[] addList = findApkFiles(temp.getPath(), fileSuffix);
                        // A subdirectory that vanished during the walk returns null and is
                        // skipped.
                        if(addList!=null) {
                            Collections.addAll(list, addList);
                        }
                    } else if (temp.toString().endsWith(".apk") && !temp.toString().contains("base.apk")) {
                        list.add(temp.toString());
                    }
                }
            }
            return list.toArray(new String[list.size()]);
        }
    }
}
