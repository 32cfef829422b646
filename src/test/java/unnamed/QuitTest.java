package unnamed;

import com.taltavik.platform.GameMIDlet;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 2's Quit: the Exit/Cancel dialog, the end ad (AdScreen 102) with job 1's Go path, then the MIDlet ends. */
public class QuitTest {

    static boolean flag(Object o, Class c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return (Boolean) f.get(o);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void cancelStaysExitShowsTheEndAdWhoseGoOpensTheLinkThenTheMidletEnds() throws Exception {
        Vector<String> opened = new Vector<>();
        Message.addListener((level, title, text, e) -> opened.add(text));
        Phone.startToMenu();
        Screen menu = Game.currentCanvas;
        Phone.tap(548, 56); // Quit
        Phone.press("Cancel");
        Phone.waitFor("the menu again", () -> !flag(menu, MenuScreen.class, "exitRequested")
                && Phone.current() == Phone.canvas());
        assertSame(menu, Game.currentCanvas);
        Phone.tap(548, 56);
        Phone.press("Exit");
        Phone.waitFor("the end ad", () -> Game.currentCanvas instanceof AdScreen && ((AdScreen) Game.currentCanvas).state == 2);
        assertEquals(102, ((AdScreen) Game.currentCanvas).mode);
        MIDlet midlet = GameMIDlet.instance;
        assertFalse(flag(midlet, MIDlet.class, "destroyed"));
        long go = System.currentTimeMillis();
        Phone.press("Go");
        Phone.waitFor("the MIDlet destroyed", () -> flag(midlet, MIDlet.class, "destroyed"));
        assertTrue("finished after the clickWait", System.currentTimeMillis() - go >= 1000);
        Phone.waitFor("Go's link opened", () -> opened.contains(
                "MIDlet requests that the device handle the following URL: http://www.studio.example/moreapps.php"));
    }
}
