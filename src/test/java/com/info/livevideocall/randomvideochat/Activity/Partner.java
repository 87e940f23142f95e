/*
 * A second socket.io client that plays the other party in a test, with its own connection to the
 * signal server. Every "livevideocall" event it receives is queued in arrival order, and next()
 * drains that queue up to the first message with the wanted eventName. waitFor is the one blocking
 * primitive: it polls a condition while advancing Robolectric's main looper, so the app's posted
 * callbacks keep running while the test waits. sentBy instead taps a connected app socket's engine
 * and yields the payloads the app emits.
 */
package com.info.livevideocall.randomvideochat.Activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.parser.Packet;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The other side of a test: a socket.io client of the running stub signal server. Its waits run
 * the app's main looper meanwhile.
 */
class Partner {
    /**
     * Connected once the constructor returns, since the constructor waits for that.
     */
    final Socket socket;
    /**
     * Filled on the socket's own event thread and polled from the test thread, so a thread-safe
     * queue is needed.
     */
    final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();

    Partner() throws Exception {
        IO.Options options = new IO.Options();
        // Without forceNew the client could reuse the Manager that the app's socket holds for the
        // same host, and both sides would share one connection.
        options.forceNew = true;
        socket = IO.socket("http://signal.example:2053", options);
        socket.on("livevideocall", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                received.add((JSONObject) args[0]);
            }
        });
        socket.connect();
        waitFor("partner connected", socket::connected);
    }

    void send(String eventName, JSONObject message, String to) throws JSONException {
        // put mutates the caller's object and returns it, so the message passed in keeps the added
        // eventName and OthersocketId keys afterwards.
        socket.emit("livevideocall", message.put("eventName", eventName).put("OthersocketId", to));
    }

    JSONObject next(String eventName) {
        return next(received, eventName);
    }

    /**
     * Runs the main looper until the condition holds, 20 seconds at the most.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because socket traffic runs on real
        // threads.
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            // fail throws AssertionError, which ends the loop and the test.
            if (System.nanoTime() > end) fail("timed out waiting for " + what);
            // Runs every main-looper task that falls due within the next 100 ms of Robolectric's
            // clock; the short real sleep that follows lets the network threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Skips the messages before the first one with this event name, and returns that one.
     */
    static JSONObject next(final BlockingQueue<JSONObject> messages, final String eventName) {
        // A one-element array, because the lambda cannot assign a local variable.
        final JSONObject[] found = new JSONObject[1];
        waitFor(eventName, () -> {
            // Stops polling at the first match, so later messages stay queued for the next call;
            // non-matching ones before it are discarded.
            for (JSONObject message; found[0] == null && (message = messages.poll()) != null; ) {
                if (eventName.equals(message.optString("eventName"))) found[0] = message;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The "livevideocall" messages that a connected socket of the app sends from now on, read off
     * the packets its engine creates.
     */
    static BlockingQueue<JSONObject> sentBy(Socket socket) throws Exception {
        final BlockingQueue<JSONObject> sent = new LinkedBlockingQueue<>();
        // Reads Manager's private engine field, which holds a value only once the socket has
        // opened; this is why the socket must already be connected.
        Field engine = Manager.class.getDeclaredField("engine");
        engine.setAccessible(true);
        ((io.socket.engineio.client.Socket) engine.get(socket.io())).on(io.socket.engineio.client.Socket.EVENT_PACKET_CREATE, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // At packet creation the data is still socket.io-encoded, for example
                // 2["livevideocall",{...}], where 2 marks an EVENT.
                Object data = ((Packet<?>) args[0]).data;
                // Binary, ack-carrying or namespaced events start differently, so they are not
                // captured.
                if (data instanceof String && ((String) data).startsWith("2[\"livevideocall\"")) {
                    try {
                        // Dropping the leading "2" leaves the JSON array ["livevideocall",
                        // payload], whose element 1 is the payload.
                        sent.add(new JSONArray(((String) data).substring(1)).getJSONObject(1));
                    } catch (JSONException e) {
                        // An unparsable payload throws from inside the engine's listener.
                        throw new AssertionError(e);
                    }
                }
            }
        });
        return sent;
    }
}
