package unnamed;

import com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PauseTest {

    @BeforeClass
    public static void menu() throws Exception {
        Phone.startToMenu();
    }

    @Test
    public void thePauseButtonTheSoftKeyAndLeavingTheCanvasOfferResumeRestartQuit() throws Exception {
        DriveTest.startLevel(1);
        Phone.tap(10, 10);
        assertEquals(104, GameScreen.state);
        DriveTest.button("pauseResume");
        // GameScreen.render shows 101 for a moment while it draws the paused scene: wait for the HUD too
        Phone.waitFor("driving again", () -> GameScreen.state == 101 && (Boolean) Phone.field(GameScreen.drivingHud, "loaded"));
        Phone.key(-6);
        assertEquals(104, GameScreen.state);
        DriveTest.button("pauseRestart");
        Phone.waitFor("the level reloading", () -> GameScreen.state == 106);
        Phone.waitFor("driving again", () -> GameScreen.state == 101);
        GameMIDlet.instance.display.setCurrent(new Form("another screen"));
        Phone.waitFor("the pause menu", () -> GameScreen.state == 104);
        GameMIDlet.instance.display.setCurrent(Phone.canvas());
        DriveTest.button("pauseQuit");
        Phone.waitFor("the main menu", () -> Game.currentCanvas instanceof MenuScreen);
    }

    @Test
    public void slowFramesOfferLowGraphicsAndYesRestartsTheLevelInThem() throws Exception {
        DriveTest.startLevel(1);
        assertFalse(Game.lowGraphics);
        Thread slow = new Thread(() -> {
            for (int i = 0; i < 1000 && !GameManager.debugMode; i++) {
                Game.instance.checkLowPerformance(5); // frames per second, as GameCanvas.run reports them
            }
        });
        slow.start();
        // the dialog hides the canvas, which pauses the level before the player answers
        Phone.waitFor("the pause behind the dialog", () -> GameScreen.state == 104);
        Phone.press("Yes");
        slow.join(5000);
        assertTrue(Game.lowGraphics);
        Phone.waitFor("the level reloading", () -> GameScreen.state == 106);
        Phone.waitFor("driving", () -> GameScreen.state == 101);
        DriveTest.quitLevel();
    }
}
