package com.qualatra.loc;

import static org.junit.Assert.assertEquals;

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

/** The locating core opens its password fingerprint packages. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintPackageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipsAPasswordPackage() throws Exception {
        File dat = tmp.newFile("list1.dat");
        Files.write(dat.toPath(), "1\t00:11:22:33:44:01\n".getBytes(StandardCharsets.UTF_8));
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        File pkg = new File(tmp.getRoot(), "list1.pkg");
        new ZipFile(pkg, "LocalLocateCore".toCharArray()).addFile(dat, parameters);
        dat.delete();
        File out = tmp.newFolder("out");

        File[] files = new LocalServer(RuntimeEnvironment.getApplication(), null).unzipFile(pkg.getPath(), out.getPath());

        assertEquals(1, files.length);
        assertEquals(new File(out, "list1.dat"), files[0]);
        assertEquals("1\t00:11:22:33:44:01\n", new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test(expected = net.lingala.zip4j.exception.ZipException.class)
    public void refusesAFileThatIsNoZip() throws Exception {
        File notZip = tmp.newFile("list3.pkg");
        Files.write(notZip.toPath(), "plain text".getBytes(StandardCharsets.UTF_8));
        new LocalServer(RuntimeEnvironment.getApplication(), null).unzipFile(notZip.getPath(), tmp.getRoot().getPath());
    }
}
