package unnamed;

import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;
import com.taltavik.platform.GameMIDlet;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.sensor.ChannelInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The device jobs on a phone without multipoint touch: backlight, accelerometer, gestures, error alert, rotation. */
public class DeviceTest {

    @BeforeClass
    public static void menu() throws Exception {
        Phone.startToMenu();
    }

    static MIDletAccess app() {
        return MIDletBridge.getMIDletAccess(GameMIDlet.instance);
    }

    /** Resizes the phone's screen as MicroEmulator's resize does: the display, then the current Displayable told. */
    static void resize(int w, int h) {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, w, h));
        app().getDisplayAccess().sizeChanged();
    }

    @Test
    public void theBacklightStaysOnWhileTheMIDletRunsAndStopsWithIt() throws Exception {
        Phone.waitFor("the backlight on", () -> DeviceControl.lightsNum == 0 && DeviceControl.lightsLevel == 100);
        app().pauseApp();
        DeviceControl.lightsLevel = -1;
        int stopped = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals("unnamed.h")) {
                    t.interrupt(); // wakes it from its 10 s sleep: a stopped h ends, a running one lights again
                    t.join(2000);
                    assertFalse(t.isAlive());
                    stopped++;
                    break;
                }
            }
        }
        assertTrue(stopped > 0);
        assertEquals(-1, DeviceControl.lightsLevel);
        app().startApp();
        Phone.waitFor("the backlight on again", () -> DeviceControl.lightsLevel == 100);
    }

    @Test
    public void accelerometerReadingsOfBothDataTypesReachTheGameWithTheirRange() throws Exception {
        Object sensor = Phone.field(GameMIDlet.instance, "sensor");
        Phone.waitFor("the sensor's listener",
                () -> org.microemu.cldc.sensor.Connection.deliver(ChannelInfo.TYPE_DOUBLE, 0.5, -0.25, 9.75, -19.6, 19.6));
        assertEquals(0.5, (Double) Phone.field(sensor, "accelX"), 0);
        assertEquals(9.75, (Double) Phone.field(sensor, "accelZ"), 0);
        assertEquals(19.6, (Double) Phone.field(sensor, "rangeMax"), 0);
        assertTrue(org.microemu.cldc.sensor.Connection.deliver(ChannelInfo.TYPE_INT, 3.7, -2, 1000, -2000, 2000));
        assertEquals(3.0, (Double) Phone.field(sensor, "accelX"), 0);
        assertEquals(1000.0, (Double) Phone.field(sensor, "accelZ"), 0);
        assertEquals(-2000.0, (Double) Phone.field(sensor, "rangeMin"), 0);
    }

    @Test
    public void nativeDragsAndTheOwnDetectorMakeSwipes() throws Exception {
        assertTrue("GestureInput listens on the canvas", GestureRegistrationManager.drag(120, 5));
        Object detector = GameMIDlet.instance.myGesture;
        Phone.pointerPressed(250, 100); // an empty part of the menu
        Thread.sleep(3);
        Phone.pointerReleased(300, 100); // 50 px: under a sixth of the width
        assertFalse((Boolean) Phone.field(detector, "consumed"));
        Phone.pointerPressed(250, 100);
        Thread.sleep(3);
        Phone.pointerDragged(320, 100);
        Thread.sleep(3);
        Phone.pointerReleased(400, 100); // 150 px: a swipe right
        assertTrue((Boolean) Phone.field(detector, "consumed"));
        assertEquals(-1, Phone.field(detector, "lastIndex"));
        Phone.pointerPressed(250, 100);
        assertFalse("a new press looks for the next swipe", (Boolean) Phone.field(detector, "consumed"));
        Phone.pointerReleased(250, 100);
        Phone.assertShown(MenuScreen.class);
    }

    @Test
    public void aDeniedSensorShowsTheErrorAlertAndCloseReturnsToTheGame() throws Exception {
        Object denied = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ConnectorDelegate.class},
                (proxy, method, args) -> {
                    throw new SecurityException("access to sensor denied");
                });
        ImplFactory.registerGCF("sensor", denied);
        try {
            app().pauseApp();
            app().startApp(); // the sensor is opened again, and the phone refuses
            Phone.waitFor("the error alert", () -> Phone.current() instanceof Alert);
        } finally {
            ImplFactory.unregistedGCF("sensor", denied);
        }
        assertTrue(((Alert) Phone.current()).getString().startsWith("This game requires access to Accelerometer Sensor"));
        Phone.press("Close");
        Phone.waitFor("the game canvas", () -> Phone.current() == Phone.canvas());
        app().pauseApp();
        app().startApp();
    }

    @Test
    public void aPortraitScreenPromptsToRotateAndPausesTheLevelLandscapeResumes() throws Exception {
        Phone.tap(50, 150); // Play
        Phone.waitFor("the level select", () -> Game.currentCanvas instanceof LevelSelectScreen);
        Phone.tap(45, 116); // level 1
        Phone.waitFor("driving", () -> Game.currentCanvas instanceof GameScreen && GameScreen.state == 101);
        assertFalse(GameMIDlet.instance.isMultitouchEnabled);

        resize(360, 640);
        assertEquals("paused", 104, GameScreen.state);
        Image shot = Image.createImage(360, 640);
        Phone.canvas().paint(shot.getGraphics());
        int[] px = new int[360 * 640];
        shot.getRGB(px, 0, 360, 0, 0, 360, 640);
        int white = 0;
        for (int p : px) {
            white += (p & 0xffffff) == 0xffffff ? 1 : 0;
        }
        assertEquals("black screen", 0, px[0] & 0xffffff);
        assertTrue("white prompt text", white > 100 && white < px.length / 10);
        Point quit = (Point) Phone.field(GameScreen.instance, "pauseQuitPos");
        Thread.sleep(200);
        assertEquals("the pause menu waits", -640, quit.x);

        resize(640, 360);
        Phone.waitFor("the pause menu in place", () -> quit.x == 0);
        Phone.tap(100, quit.y + 30); // Quit, by the single pointer
        Phone.waitFor("the main menu", () -> Game.currentCanvas instanceof MenuScreen);
    }
}
