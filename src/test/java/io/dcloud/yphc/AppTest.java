package io.dcloud.yphc;

import io.dcloud.yphc.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Base of the job tests: one replacement server for the run, the app's own server setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    protected final Phone phone = new Phone();

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        // As EnvirmentActivity writes them; WebApi reads them when it first loads.
        SPUtil.getInstance().put("CoolLifeURL", server.baseUrl());
        SPUtil.getInstance().put("ShareURL", server.baseUrl());
        SPUtil.getInstance().put("AppVersionURL", server.baseUrl());
    }

    @After
    public void leaveApp() {
        phone.closeAll();
    }
}
