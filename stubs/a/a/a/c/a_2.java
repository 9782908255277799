/* Stand-in for the obfuscated zip exception used by jxl.LocalLocateCore.server: a checked exception that wraps zip4j's ZipException. */
package a.a.a.c;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }

    public a_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
