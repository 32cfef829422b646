package unnamed;

import com.taltavik.platform.GameMIDlet;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void noAdServerOffersRetryThenTheAdTheSplashAndTheMenuAndAFullScreenAdClosesOnItsNoImage() throws Exception {
        Vector<String> opened = new Vector<>();
        Message.addListener((level, title, text, e) -> opened.add(text));
        Phone.start(null, false);
        Phone.waitFor("the network error dialog", () -> Phone.current() != Phone.canvas());
        assertTrue(Phone.command("Exit") != null);
        Phone.server.setAd(new File("stubs/ads/text.ad"));
        Phone.press("Retry");
        Phone.waitFor("the start-up ad", () -> ((AdScreen) Game.currentCanvas).state == 2);
        assertEquals("Try our other parking games!", AdScreen.getCurrentAd((AdScreen) Game.currentCanvas).text);
        Phone.press("Skip");
        Phone.waitFor("the splash", () -> Game.currentCanvas instanceof SplashScreen);
        Phone.waitFor("the main menu", () -> Game.currentCanvas instanceof MenuScreen);

        // a start-up ad that fails to load (a beacon list without its count) is passed over
        File unreadable = File.createTempFile("unreadable", ".ad");
        unreadable.deleteOnExit();
        Files.write(unreadable.toPath(), new String(Files.readAllBytes(new File("stubs/ads/text.ad").toPath()), "UTF-8")
                .replace("<count>0</count>", "").getBytes("UTF-8"));
        Phone.server.setAd(unreadable);
        Phone.onPhone(Game::startGame);
        Phone.waitFor("the splash", () -> Game.currentCanvas instanceof SplashScreen);
        Phone.waitFor("the main menu", () -> Game.currentCanvas instanceof MenuScreen);

        // the end ad: a full-screen custom ad without a close image of its own shows the "no" image bottom left
        File ad = File.createTempFile("fullscreen", ".ad");
        ad.deleteOnExit();
        Files.write(ad.toPath(), new String(Files.readAllBytes(new File("stubs/ads/custom.ad").toPath()), "UTF-8")
                .replace("<showFullScreen>false", "<showFullScreen>true")
                .replaceAll("<negativeButtonImgUrl>[^<]*", "<negativeButtonImgUrl>").getBytes("UTF-8"));
        Phone.server.setAd(ad);
        Phone.tap(548, 56); // Quit
        Phone.press("Exit");
        Phone.waitFor("the end ad", () -> Game.currentCanvas instanceof AdScreen && ((AdScreen) Game.currentCanvas).state == 2);
        MIDlet midlet = GameMIDlet.instance;
        Phone.pointerPressed(1, Phone.canvas().getHeight() - 1); // the ad ends on the press
        Phone.waitFor("the MIDlet destroyed", () -> QuitTest.flag(midlet, MIDlet.class, "destroyed"));
        assertTrue("no link opened: " + opened, opened.isEmpty());
    }
}
