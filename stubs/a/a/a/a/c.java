/* Stand-in for the obfuscated zip file class used by jxl.LocalLocateCore.server: hands on to zip4j's ZipFile. */
package a.a.a.a;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import a.a.a.c.a_2;
import a.a.a.e.f;
import a.a.a.e.m;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class c {
    private final ZipFile zipFile;

    public c(File file) {
        zipFile = new ZipFile(file);
    }

    public c(String file) {
        zipFile = new ZipFile(file);
    }

    /** Charset of the entry names. */
    public void b(String charset) {
        zipFile.setCharset(Charset.forName(charset));
    }

    /** Whether the file is a valid zip archive. */
    public boolean c() {
        return zipFile.isValidZipFile();
    }

    /** Whether the archive is encrypted. */
    public boolean b() throws a_2 {
        try {
            return zipFile.isEncrypted();
        } catch (ZipException e) {
            throw new a_2(e);
        }
    }

    public void a(char[] password) {
        zipFile.setPassword(password);
    }

    /** Extracts every entry into the folder. */
    public void a(String dir) throws a_2 {
        try {
            zipFile.extractAll(dir);
        } catch (ZipException e) {
            throw new a_2(e);
        }
    }

    public List<f> a() throws a_2 {
        try {
            List<f> headers = new ArrayList<f>();
            for (FileHeader header : zipFile.getFileHeaders()) {
                headers.add(new f(header));
            }
            return headers;
        } catch (ZipException e) {
            throw new a_2(e);
        }
    }

    public void a(ArrayList<File> files, m parameters) throws a_2 {
        try {
            password(parameters);
            zipFile.addFiles(files, parameters.parameters);
        } catch (ZipException e) {
            throw new a_2(e);
        }
    }

    public void b(File folder, m parameters) throws a_2 {
        try {
            password(parameters);
            zipFile.addFolder(folder, parameters.parameters);
        } catch (ZipException e) {
            throw new a_2(e);
        }
    }

    public void a(File file, m parameters) throws a_2 {
        try {
            password(parameters);
            zipFile.addFile(file, parameters.parameters);
        } catch (ZipException e) {
            throw new a_2(e);
        }
    }

    private void password(m parameters) {
        if (parameters.password != null) {
            zipFile.setPassword(parameters.password);
        }
    }
}
