package unnamed;

import com.taltavik.platform.GameCanvas;
import com.taltavik.platform.GameMIDlet;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

import standin.StudioServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The phone of the tests: GameMIDlet in MicroEmulator's Headless runner, once per JVM, with the stand-in server. */
final class Phone {
    static StudioServer server;

    /** Starts the stand-in server answering with stubs/ads/AD (null: no answer) and the MIDlet on a 640x360 phone. */
    static void start(String ad, boolean multitouch) throws Exception {
        server = StudioServer.start(0, ad == null ? null : new File("stubs/ads/" + ad), new File("stubs/ads"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        if (multitouch) {
            System.setProperty("com.nokia.mid.ui.multipointtouch.version", "1.0");
        }
        Thread phone = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--resizableDevice", "640", "360", "com.taltavik.platform.GameMIDlet", "--propertiesjad", "CarParking3D.jad"}));
        phone.setDaemon(true);
        phone.start();
        waitFor("the MIDlet", () -> GameMIDlet.instance != null && GameMIDlet.instance.gameCanvas != null
                && GameMIDlet.instance.gameCanvas.engine != null);
    }

    /** Starts the phone and passes the start-up ad with Skip, then the splash, to the main menu. */
    static void startToMenu() throws Exception {
        start("text.ad", false);
        waitFor("the start-up ad", () -> Game.currentCanvas instanceof AdScreen && ((AdScreen) Game.currentCanvas).state == 2);
        press("Skip");
        waitFor("the main menu", () -> Game.currentCanvas instanceof MenuScreen);
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what);
            }
            Thread.sleep(20);
        }
    }

    static GameCanvas canvas() {
        return GameMIDlet.instance.gameCanvas;
    }

    /** Runs an input event on the phone's event thread, where the phone delivers it (between paints), and waits. */
    static void onPhone(Runnable event) {
        CountDownLatch done = new CountDownLatch(1);
        GameMIDlet.instance.display.callSerially(() -> {
            try {
                event.run();
            } finally {
                done.countDown();
            }
        });
        try {
            assertTrue("the phone took the event", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            fail("interrupted");
        }
    }

    static void pointerPressed(int x, int y) {
        onPhone(() -> canvas().pointerPressed(x, y));
    }

    static void pointerDragged(int x, int y) {
        onPhone(() -> canvas().pointerDragged(x, y));
    }

    static void pointerReleased(int x, int y) {
        onPhone(() -> canvas().pointerReleased(x, y));
    }

    static void keyPressed(int keyCode) {
        onPhone(() -> canvas().keyPressed(keyCode));
    }

    static void keyReleased(int keyCode) {
        onPhone(() -> canvas().keyReleased(keyCode));
    }

    static void tap(int x, int y) {
        pointerPressed(x, y);
        pointerReleased(x, y);
    }

    static void key(int keyCode) {
        keyPressed(keyCode);
        keyReleased(keyCode);
    }

    static Displayable current() {
        return GameMIDlet.instance.display.getCurrent();
    }

    /** The command labelled LABEL of the current screen, or null. */
    static Command command(String label) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(current());
        for (int i = 0; i < all.size(); i++) {
            if (((Command) all.elementAt(i)).getLabel().equals(label)) {
                return (Command) all.elementAt(i);
            }
        }
        return null;
    }

    /** Waits for the command labelled LABEL and presses it, as the phone's soft key does. */
    static void press(String label) throws Exception {
        waitFor("a command " + label, () -> {
            try {
                return command(label) != null;
            } catch (Exception e) {
                return false;
            }
        });
        Displayable d = current();
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        CommandListener target = (CommandListener) listener.invoke(d);
        Command c = command(label);
        onPhone(() -> target.commandAction(c, d));
    }

    /** A private field of the game, read as a test may. */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void assertShown(Class screen) {
        assertTrue(Game.currentCanvas + " shown", screen.isInstance(Game.currentCanvas));
    }
}
