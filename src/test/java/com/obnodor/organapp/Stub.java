/*
 * Starts a local HelplineServer from the JSON in the classpath resource stub-data.json, after a
 * caller's edit, and puts its two base URLs in the system properties organ.url and helpline.url
 * for the screens under test. The rest of the helpers run the Robolectric main looper until a
 * condition holds, and find appcompat dialogs among those shown by reading their title and message
 * views. start must run before a screen reads its URLs, and restart keeps the same port so that
 * URLs already read still point at a live server.
 */
package com.obnodor.organapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowDialog;

import server.HelplineServer;

/** Test helper: starts the stub server on 127.0.0.1 and points ApiClient's settings at it. */
final class Stub {
    private Stub() {
    }

    /** The data of stub-data.json, changed by edit (say, a list removed) before the start. */
    static HelplineServer start(Consumer<JsonObject> edit) throws IOException {
        return start(0, edit);
    }

    /** A new server on the old one's port, as if the server's data changed under the app. */
    static HelplineServer restart(HelplineServer old, Consumer<JsonObject> edit) throws IOException {
        // The port comes from the old server's "mf" URL, and the old server is stopped before the
        // new one binds that port.
        int port = java.net.URI.create(old.url("mf")).getPort();
        old.stop();
        return start(port, edit);
    }

    private static HelplineServer start(int port, Consumer<JsonObject> edit) throws IOException {
        // The resource is read fresh on every call, so one test's edit never reaches the next; the
        // edited tree is turned back into text for the server.
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                Stub.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        edit.accept(data);
        HelplineServer server = HelplineServer.start(port, new StringReader(data.toString()));
        // These properties are set only once the server is up, so they carry its real port; they
        // stay set until something overwrites them, as WebAndMenusTest's closedServer does.
        System.setProperty("organ.url", server.url("mf"));
        System.setProperty("helpline.url", server.url("helpline"));
        return server;
    }

    static HelplineServer start() throws IOException {
        return start(data -> { });
    }

    /** Runs the main looper until the condition holds, as the app waits for its callbacks. */
    static void waitFor(BooleanSupplier condition) {
        // This is a ten-second wall-clock deadline. Each round runs the main looper's queued
        // tasks, then sleeps 10 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition turns true runs any tasks posted along with the
        // result, so the UI reflects it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest appcompat dialog shown, or null. */
    static AlertDialog latestAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The scan runs newest first, so the most recent AlertDialog wins and other dialog types
        // are skipped; the dialog found may already be dismissed, which latestDialog checks.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    /** Title and message of the latest appcompat dialog, as "title: message". */
    static String latestDialog() {
        AlertDialog dialog = latestAlert();
        return dialog == null || !dialog.isShowing() ? null : text(dialog);
    }

    static String text(AlertDialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        // Both views must exist, or findViewById returns null and this throws
        // NullPointerException. For example, title "Exit" and message "Do you want to close the
        // app" give "Exit: Do you want to close the app".
        return title.getText() + ": " + message.getText();
    }

    /** The latest showing appcompat dialog with that title, or null. */
    static AlertDialog dialogTitled(String title) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // The appended ": " keeps "Exit" from matching a dialog titled "Exiting", and
            // dismissed dialogs are passed over.
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()
                    && text((AlertDialog) shown.get(i)).startsWith(title + ": ")) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }
}
