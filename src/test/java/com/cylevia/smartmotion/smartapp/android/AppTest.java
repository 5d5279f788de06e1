/*
 * Base of the Robolectric tests: each test gets its own server, and the app is pointed at it. The
 * server is started before every test and stopped after it.
 */
package com.cylevia.smartmotion.smartapp.android;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Each test runs against a fresh stand-in server with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The server of the current test; subclasses seed its tables and pass it to helpers.
     */
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each subclass's own @Before, so setUp methods can already use server.
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() throws Exception {
        // Stops the server first, then drops the Picasso and FileProvider state TestSupport kept,
        // so the next test builds its own.
        server.stop();
        TestSupport.forgetPicasso();
        TestSupport.forgetFileProviderRoots();
    }
}
