/*
 * Starts an in-process Apache FtpServer on the loopback address with one writable user, then
 * drives DefaultFTPTransmit against it. Two uploads are checked byte for byte. A transmit of a
 * file that does not exist must raise FTPException. Once the server's session list is empty, the
 * test knows the client closed its control connection after the success and after the failure.
 */
package com.fr.schedule.output.ftp;

import com.fr.schedule.output.FTPException;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.*;

public class DefaultFTPTransmitTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void uploadsFilesAndFailsOnMissingFile() throws Exception {
        // The target folder out is made here, so the test does not rely on the upload creating
        // folders.
        File home = tmp.newFolder("home");
        new File(home, "out").mkdir();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port; the real port is read back from the listener
        // once the server has started.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("sched");
        user.setPassword("pw");
        user.setHomeDirectory(home.getAbsolutePath());
        // Without WritePermission the user would be read-only and every store command would be
        // refused.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        try {
            // After start() the listener reports the bound port, not the 0 it was given.
            int port = factory.getListener("default").getPort();
            File a = tmp.newFile("a.xls"), b = tmp.newFile("b.pdf");
            Files.write(a.toPath(), "first".getBytes());
            // Bytes 13 and 10 are CR and LF, so these bytes come back equal only if the file is
            // sent unchanged, as a binary transfer would.
            Files.write(b.toPath(), new byte[]{0, 13, 10, 1});
            new DefaultFTPTransmit().transmit(new File[]{a, b}, "127.0.0.1", port, "sched", "pw", "out");
            // the client does not wait for the last transfer's reply, so the server may still be writing
            File last = new File(home, "out/b.pdf");
            // Polls up to 50 × 100 ms = 5 s until all 4 bytes of the last file have arrived.
            for (int i = 0; i < 50 && last.length() < 4; i++) {
                Thread.sleep(100);
            }
            assertEquals("first", new String(Files.readAllBytes(new File(home, "out/a.xls").toPath())));
            assertArrayEquals(new byte[]{0, 13, 10, 1}, Files.readAllBytes(last.toPath()));
            try {
                // none.xls is never created, so transmit must throw; if it returns normally,
                // fail() ends the test.
                new DefaultFTPTransmit().transmit(new File[]{new File(tmp.getRoot(), "none.xls")}, "127.0.0.1", port, "sched", "pw", "out");
                fail();
            } catch (FTPException expected) {
            }
            // both control connections are closed
            for (int i = 0; i < 50 && !factory.getListener("default").getActiveSessions().isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertTrue(factory.getListener("default").getActiveSessions().isEmpty());
        } finally {
            // Stopping in finally frees the port even when an assertion above has failed.
            server.stop();
        }
    }
}
