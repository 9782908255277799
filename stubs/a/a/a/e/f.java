/* Stand-in for the obfuscated zip file header used by jxl.LocalLocateCore.server: hands on to zip4j's FileHeader. */
package a.a.a.e;

import net.lingala.zip4j.model.FileHeader;

public class f {
    private final FileHeader header;

    public f(FileHeader header) {
        this.header = header;
    }

    /** Whether the entry is a folder. */
    public boolean p() {
        return header.isDirectory();
    }

    /** The entry's name. */
    public String o() {
        return header.getFileName();
    }
}
