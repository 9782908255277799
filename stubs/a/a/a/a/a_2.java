/* Stand-in for the obfuscated file helper used by jxl.LocalLocateCore.server: deletes a file, or a folder with its contents (null or missing paths are ignored). */
package a.a.a.a;

import java.io.File;

public class a_2 {

    /** Deletes a file. */
    public static void j(String file) {
        if (file != null) {
            new File(file).delete();
        }
    }

    /** Deletes a folder and everything in it. */
    public static void l(String dir) {
        if (dir != null) {
            delete(new File(dir));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
