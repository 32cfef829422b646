package unnamed;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PersistentStorage;

import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main menu's jobs (2, 8, 9, 10): Help, More and its links, About, Feedback, High scores. */
public class MenuTest {
    /** The URLs the MIDlet asked the phone to open (MicroEmulator's Headless tells them as an info message). */
    static final Vector<String> opened = new Vector<>();

    @BeforeClass
    public static void start() throws Exception {
        Message.addListener((level, title, text, e) -> {
            if (text.indexOf("following URL: ") > 0) {
                opened.add(text.substring(text.indexOf("URL: ") + 5));
            }
        });
        Phone.startToMenu();
    }

    @Before
    public void menu() {
        GameManager.changeScreen(302); // a fresh menu, whatever the test before left
    }

    /** Waits till About, Facebook, Feedback, More games and Sound stand at XS. */
    static void slid(String what, float... xs) throws Exception {
        String[] names = {"aboutPosAnim", "facebookPosAnim", "feedbackPosAnim", "moreGamesPosAnim", "soundPosAnim"};
        Phone.waitFor(what, () -> {
            for (int i = 0; i < names.length; i++) {
                if (((Vec2) Phone.field(Game.currentCanvas, names[i])).x != xs[i]) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Taps More and waits till its buttons have slid out (at 10%, 25%, 40%, 55% and 70% of the width). */
    static void more() throws Exception {
        Phone.tap(568, 324);
        slid("the buttons slid out", 64, 160, 256, 352, 448);
    }

    static int[] pixels(Image image) {
        int[] p = new int[image.getWidth() * image.getHeight()];
        image.getRGB(p, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return p;
    }

    @Test // job 8 (Help) and 2
    public void helpShowsTheTouchImageAndAPressReturns() throws Exception {
        Phone.tap(92, 234);
        Phone.assertShown(HelpScreen.class);
        assertTrue(GameMIDlet.instance.isTouchSupported());
        Image shown = ((com.taltavik.platform.Bitmap) Phone.field(Game.currentCanvas, "helpImage")).image;
        assertArrayEquals(pixels(Image.createImage("/images/HelpView/help_screen.png")), pixels(shown));
        Phone.tap(500, 100);
        Phone.assertShown(MenuScreen.class);
    }

    @Test // job 2: More slides out the buttons; Facebook and More games open through the phone; More slides them back
    public void moreSlidesOutTheLinksAndBack() throws Exception {
        more();
        Phone.tap(200, 324);
        Phone.waitFor("the Facebook link", () -> opened.contains("https://www.facebook.com/ExampleStudio"));
        Phone.tap(392, 324);
        Phone.waitFor("the More games link", () -> opened.contains("http://www.studio.example/moreapps.php"));
        Phone.assertShown(MenuScreen.class);
        Phone.tap(568, 324);
        slid("the buttons slid back", 544, 544, 544, 544, 544);
        assertEquals(1, Phone.field(Game.currentCanvas, "menuState"));
    }

    @Test // job 8 (About)
    public void aboutScrollsDragsAndGoesBack() throws Exception {
        more();
        Phone.tap(104, 324);
        Phone.assertShown(AboutScreen.class);
        Screen about = Game.currentCanvas;
        int start = (Integer) Phone.field(about, "scrollY");
        Phone.waitFor("the credits scrolling", () -> (Integer) Phone.field(about, "scrollY") < start - 5);
        Phone.pointerPressed(400, 100);
        Thread.sleep(100); // a few frames: held, the credits stand still
        int held = (Integer) Phone.field(about, "scrollY");
        Phone.pointerDragged(400, 340);
        int line = ((BitmapFont) Phone.field(about, "contentFont")).getLineHeight();
        assertEquals(held + 240 / (2 * line), Phone.field(about, "scrollY"));
        Phone.pointerReleased(400, 340);
        Phone.tap(50, 340);
        Phone.assertShown(MenuScreen.class);
    }

    @Test // job 9
    public void feedbackSendPostsTheTextAndBackReturns() throws Exception {
        more();
        Phone.tap(296, 324);
        Phone.waitFor("the feedback form", () -> Phone.current() instanceof Form);
        ((TextField) ((Form) Phone.current()).get(0)).setString("Nice game & cars");
        Phone.press("Send");
        Phone.waitFor("the feedback posted", () -> Phone.server.feedback.size() == 1);
        assertEquals("feedback=Nice%20game%20%26%20cars", Phone.server.feedback.get(0));
        Phone.waitFor("the game canvas", () -> Phone.current() == Phone.canvas());
        Phone.tap(296, 324);
        Phone.waitFor("the feedback form", () -> Phone.current() instanceof Form);
        Phone.press("Back");
        Phone.waitFor("the game canvas", () -> Phone.current() == Phone.canvas());
        assertEquals(1, Phone.server.feedback.size());
    }

    @Test // job 10
    public void highScoresPostTheScoreAndRetryAfterAFailure() throws Exception {
        for (int i = 0; i < 5 && !Game.uuidReady; i++) {
            Phone.tap(320, 150); // the player's presses seed the UUID
        }
        assertTrue(Game.uuidReady);
        String uuid = Game.uuid;
        assertEquals(uuid, PersistentStorage.getValue("UUID"));
        String proxyPort = System.getProperty("http.proxyPort");
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", "" + closed.getLocalPort()); // the server does not answer
        GameManager.changeScreen(308);
        Screen scores = Game.currentCanvas;
        Phone.waitFor("the connection failure", () -> (Boolean) Phone.field(scores, "loadFailed"));
        System.setProperty("http.proxyPort", proxyPort);
        GameManager.userName = "Ann & Lee";
        Phone.tap(600, 340); // Retry
        Phone.waitFor("the list", () -> (Boolean) Phone.field(scores, "rankLoaded") && !(Boolean) Phone.field(scores, "loading"));
        assertEquals("Ann & Lee", ((String[]) Phone.field(scores, "names"))[0]);
        assertEquals("0", ((String[]) Phone.field(scores, "scores"))[0]);
        assertEquals("1", Phone.field(scores, "userRank"));
        assertEquals(uuid, Game.uuid);
        Phone.tap(50, 340);
        Phone.assertShown(MenuScreen.class);
    }
}
