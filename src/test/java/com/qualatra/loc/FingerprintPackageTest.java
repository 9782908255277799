/*
 * Checks how LocalServer handles fingerprint packages. The pack helper zips a text file with ZIP
 * standard encryption under a fixed password. The tests then unzip one package, load a folder of
 * packages, and pass in a file that is not a zip. Each test works in its own temporary folder.
 */
package com.qualatra.loc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jxl.LocalLocateCore.server.LocalServer;

/** The locating core opens its password fingerprint packages and loads what they hold. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintPackageTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Packs the text as name.dat into the password package dir/name.pkg. */
    private File pack(File dir, String name, String text) throws Exception {
        File dat = new File(dir, name + ".dat");
        Files.write(dat.toPath(), text.getBytes(StandardCharsets.UTF_8));
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        File pkg = new File(dir, name + ".pkg");
        // The entry is added at the zip root under the .dat file's own name, so unzipping yields
        // out/list1.dat, as the first test checks.
        new ZipFile(pkg, "LocalLocateCore".toCharArray()).addFile(dat, parameters);
        // Only the .pkg is left in the folder, so the plain text copy cannot be picked up
        // alongside the package.
        dat.delete();
        return pkg;
    }

    @Test
    public void unzipsAPasswordPackage() throws Exception {
        File pkg = pack(tmp.getRoot(), "list1", "1\t00:11:22:33:44:01\n");
        File out = tmp.newFolder("out");

        File[] files = new LocalServer(RuntimeEnvironment.getApplication(), null).unzipFile(pkg.getPath(), out.getPath());

        assertEquals(1, files.length);
        assertEquals(new File(out, "list1.dat"), files[0]);
        assertEquals("1\t00:11:22:33:44:01\n", new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aSamplingFileWithAnUnreadableLineIsNotLoaded() throws Exception {
        File packages = tmp.newFolder("packages");
        pack(packages, "list1", "1\t00:11:22:33:44:01\n");
        // The blank line after the single data row is the unreadable line, so loadData should
        // return false even though list1 is well formed.
        pack(packages, "list3", "1\tB1\tF1\t1.0\t2.0\t1\t1\t-50\n\n");
        LocalServer server = new LocalServer(RuntimeEnvironment.getApplication(), null);
        // Extracted files go to a folder of their own, apart from the packages folder that
        // loadData reads.
        server.setUnzipDataDir(tmp.newFolder("data").getPath());
        assertFalse(server.loadData(packages.getPath()));
    }

    @Test(expected = net.lingala.zip4j.exception.ZipException.class)
    public void refusesAFileThatIsNoZip() throws Exception {
        // The file has a package's name but holds plain text, so zip4j throws ZipException, and
        // the test expects it to come out of unzipFile.
        File notZip = tmp.newFile("list3.pkg");
        Files.write(notZip.toPath(), "plain text".getBytes(StandardCharsets.UTF_8));
        new LocalServer(RuntimeEnvironment.getApplication(), null).unzipFile(notZip.getPath(), tmp.getRoot().getPath());
    }
}
