/*
 * Registers a player with the backend replacement and sends its record as a socket event, run as a
 * Robolectric test so Android classes and logging work on the JVM. The player's room picks the
 * socket's room, and the socket's connect and disconnect events gate the send and the close.
 */
package com.telvatro.arantiatv3wv;

import com.telvatro.arantiatv3wv.classes.SimplePlayer;
import com.telvatro.arantiatv3wv.classes.SocketClass;

import io.socket.client.Socket;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The library in use: a player record from the backend registers the device for its room, sends
 * itself as an event and leaves. Run it with the backend replacement running (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void registerPlayerAndSendIt() throws Exception {
        // Redirects socket.io traffic before the socket is built; the port comes from the
        // backend.port system property and defaults to 3000.
        LocalBackend.pointAt(Integer.getInteger("backend.port", 3000));

        SimplePlayer player = new SimplePlayer(new JSONObject("{\"language\":2,\"player_type\":1,"
                + "\"room\":12,\"ip\":\"10.0.0.5\",\"mac\":\"AA:BB:CC:DD:EE:FF\","
                + "\"serial_number\":\"SN-1\",\"last_connection\":\"2026-12-01 10:00\","
                + "\"last_disconnection\":\"2026-12-01 11:00\",\"display_type\":3}"));
        System.out.println("player: " + player.toJSON());

        // The room id (12 here) comes from the parsed record, and 5 is the player number.
        SocketClass socket = new SocketClass(player.getRoom(), 5, RuntimeEnvironment.getApplication());
        CountDownLatch connected = new CountDownLatch(1);
        // once detaches the listener after its first call, so only the first connect counts it
        // down.
        socket.s.once(Socket.EVENT_CONNECT, args -> connected.countDown());
        connected.await(10, TimeUnit.SECONDS);

        socket.SendMessage("player", player.toJSON());
        // The disconnect listener is attached before closeConnection so the event can't fire
        // before anyone listens.
        CountDownLatch disconnected = new CountDownLatch(1);
        socket.s.once(Socket.EVENT_DISCONNECT, args -> disconnected.countDown());
        socket.closeConnection();
        disconnected.await(10, TimeUnit.SECONDS);

        // ShadowLog keeps what the code sent to android.util.Log, so this prints every entry
        // tagged Socket.io.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Socket.io")) {
            System.out.println("Socket.io: " + item.msg);
        }
    }
}
