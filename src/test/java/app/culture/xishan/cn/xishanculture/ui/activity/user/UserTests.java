package app.culture.xishan.cn.xishanculture.ui.activity.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the account tests share: a fresh back-end stand-in, waiting for OkHttp answers, the last broadcast. */
public final class UserTests {

    public static void freshBackend() {
        Backend.start();
        Backend.reset();
    }

    /** Lets the main looper run until the condition holds (OkHttp answers on its own threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    public static String lastBroadcastAction() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getStringExtra("action");
    }

}
