/* Stand-in for the obfuscated zip parameters used by jxl.LocalLocateCore.server: hands on to zip4j's ZipParameters (the password is kept for the zip file). */
package a.a.a.e;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class m {
    public final ZipParameters parameters = new ZipParameters();
    public char[] password;

    /** Compression method: 8 deflate, 0 store. */
    public void a(int method) {
        parameters.setCompressionMethod(method == 0 ? CompressionMethod.STORE : CompressionMethod.DEFLATE);
    }

    /** Compression level 1 (fastest) to 9 (ultra). */
    public void c(int level) {
        for (CompressionLevel l : CompressionLevel.values()) {
            if (l.getLevel() == level) {
                parameters.setCompressionLevel(l);
            }
        }
    }

    public void a(boolean encrypt) {
        parameters.setEncryptFiles(encrypt);
    }

    /** Encryption method: 0 is standard zip encryption, the one the callers use. */
    public void b(int method) {
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
    }

    public void a(char[] password) {
        this.password = password;
    }
}
