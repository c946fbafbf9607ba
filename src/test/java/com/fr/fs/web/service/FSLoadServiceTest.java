package com.fr.fs.web.service;

import com.fr.fs.web.WebTestSupport;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class FSLoadServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private WebTestSupport web;

    @After
    public void stop() throws Exception {
        web.close();
    }

    @Test
    public void managerPasswordThenLogin() throws Exception {
        web = new WebTestSupport(tmp.newFolder(), "");
        assertEquals("{\"success\":true}", web.get("op=fs_load&cmd=set_system_manager_pw&name=admin&password=pw"));
        assertTrue(web.login("admin", "pw"));
    }
}
