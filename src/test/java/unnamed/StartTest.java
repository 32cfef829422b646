package unnamed;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void noAdServerOffersRetryThenTheAdTheSplashAndTheMenu() throws Exception {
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
    }
}
