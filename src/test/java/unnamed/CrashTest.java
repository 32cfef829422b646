package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Map 1 with the accelerator held: the slow car ahead. */
public class CrashTest {

    static void crash() throws Exception {
        Phone.pointerPressed(40, 300);
        Phone.waitFor("a hit", () -> GameScreen.cameraController.shaking);
        Phone.waitFor("the shake", () -> !GameScreen.cameraController.shaking || GameScreen.state == 103);
        assertTrue("the health bar drains, empty only when crashed", Player2.carHealth < 100
                && (Player2.carHealth > 0 || GameScreen.state == 103));
        Phone.waitFor("the crashed screen", () -> GameScreen.state == 103);
        Phone.pointerReleased(40, 300);
        assertEquals(0, Player2.carHealth);
    }

    @Test
    public void hitsShakeTheCameraAndDrainTheCarUntilCrashedWhoseMenuLeadsOn() throws Exception {
        Phone.startToMenu();
        DriveTest.startLevel(1);
        crash();
        DriveTest.button("restart");
        Phone.waitFor("the level reloading", () -> GameScreen.state == 106);
        Phone.waitFor("driving", () -> GameScreen.state == 101);
        assertEquals(100, Player2.carHealth);
        assertTrue(GameScreen.player.position[2] == 0);
        Player2.carHealth = 1; // a wrecked car: the next hit crashes it
        crash();
        DriveTest.button("maps");
        Phone.waitFor("the level select", () -> Game.currentCanvas instanceof LevelSelectScreen);
        Phone.tap(45, 116);
        Phone.waitFor("driving", () -> GameScreen.state == 101);
        Player2.carHealth = 1;
        crash();
        DriveTest.button("quit");
        Phone.waitFor("the main menu", () -> Game.currentCanvas instanceof MenuScreen);
    }
}
