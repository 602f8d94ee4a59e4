/*
 * Runs SocketClass against the node backend replacement, launched fresh for each test on a free
 * port, with LocalBackend sending the client's requests there. The backend's output lines and the
 * Socket.io log tag are the two things the tests wait on and assert. These cover registration per
 * room, relaying between devices of a room, re-registration after a backend restart, the demo
 * backend setting, and connect errors.
 */
package com.telvatro.arantiatv3wv.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telvatro.arantiatv3wv.LocalBackend;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SocketClassTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the reader thread while tests poll it, hence a thread-safe list.
     */
    private final List<String> backendOutput = new CopyOnWriteArrayList<>();
    private final List<SocketClass> devices = new CopyOnWriteArrayList<>();
    private Process backend;
    private int port;

    /**
     * Binds port 0 so the OS picks a free port, then releases it for the backend to take.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Polls every 50 ms up to 200 times, about 10 seconds, then asserts once more so a timeout
     * fails with the name of what was awaited.
     */
    private static void await(String what, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("Socket.io").stream().anyMatch(item -> item.msg.contains(text));
    }

    private long backendLines(String text) {
        return backendOutput.stream().filter(line -> line.contains(text)).count();
    }

    /**
     * Every device is kept so teardown can close it.
     */
    private SocketClass device(int roomId, int player) throws Exception {
        SocketClass device = new SocketClass(roomId, player, context);
        devices.add(device);
        return device;
    }

    @Before
    public void startBackend() throws Exception {
        // The backend is started before pointAt so its port is fixed first; requestedHosts is
        // static and cleared so hosts asked for in earlier tests don't count.
        port = freePort();
        launchBackend();
        LocalBackend.pointAt(port);
        LocalBackend.requestedHosts.clear();
    }

    private void launchBackend() throws Exception {
        backendOutput.clear();
        // Runs the replacement with node from the working directory, with stderr merged into
        // stdout so one reader collects both.
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/backend/server.js").redirectErrorStream(true);
        builder.environment().put("PORT", String.valueOf(port));
        backend = builder.start();
        // A daemon thread, so the blocked reader can't keep the JVM alive after the tests.
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(backend.getInputStream()))
                .lines().forEach(backendOutput::add));
        reader.setDaemon(true);
        reader.start();
        // Output is cleared first, so this waits for the new process's own listening line.
        await("the backend replacement", () -> backendLines("listening") > 0);
    }

    @After
    public void stopBackend() throws Exception {
        // Devices are closed before the backend is killed and awaited.
        devices.forEach(SocketClass::closeConnection);
        backend.destroy();
        backend.waitFor();
    }

    @Test
    public void registeredDevicesOfARoomReceiveEachOthersMessages() throws Exception {
        SocketClass sender = device(12, 5);
        device(12, 6);
        // Two lines for room R12 means both devices registered.
        await("both registrations", () -> backendLines("for room R12") == 2);
        // Exactly one of them names player 5, so each device registers under its own number.
        assertEquals(1, backendLines("registered Mobile client 5 for room R12"));
        // The default setting asks for the regular backend host.
        assertTrue(LocalBackend.requestedHosts.contains("backend.local.example"));
        await("the connection", () -> logged("Connected to Server"));

        sender.SendMessage("channel change", new JSONObject("{\"channel\":3}"));
        await("the relayed message", () -> logged("Message Received: "));
        // The relayed message is logged as a JSON object with tag and data fields.
        assertTrue(logged("Message Received: {\"tag\":\"channel change\",\"data\":{\"channel\":3}}"));

        sender.closeConnection();
        await("the disconnection", () -> logged("Disconnected from server"));
    }

    @Test
    public void registrationIsSentAgainAfterReconnecting() throws Exception {
        device(12, 5);
        await("the registration", () -> backendLines("for room R12") == 1);
        // Killing the backend drops the connection; launchBackend clears the output, so one new
        // registration line can only come from the client registering again.
        backend.destroy();
        backend.waitFor();
        launchBackend();
        await("the registration after reconnecting", () -> backendLines("for room R12") == 1);
    }

    @Test
    public void demoSettingSwitchesToDemoBackend() throws Exception {
        // commit writes synchronously, so the setting is in place before the device reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("demo", 1).commit();
        device(12, 5);
        await("the registration", () -> backendLines("for room R12") == 1);
        assertTrue(LocalBackend.requestedHosts.contains("demo-backend.example"));
        assertFalse(LocalBackend.requestedHosts.contains("backend.local.example"));
    }

    @Test
    public void connectErrorIsLoggedWithNoBackend() throws Exception {
        // Points at a port freed just before with nothing listening, so connecting fails.
        LocalBackend.pointAt(freePort());
        device(12, 5);
        await("the connect error", () -> logged("Error connecting"));
    }
}
