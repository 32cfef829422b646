package unnamed;

import com.taltavik.platform.PersistentStorage;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Level select, driving and parking on map 1: start z=0 facing -z, message at z=-4, white rectangle z -2..-10. */
public class DriveTest {

    @BeforeClass
    public static void menu() throws Exception {
        Phone.startToMenu();
    }

    /** From the main menu: Play, novice, the level's cell, the loading bar, then driving. */
    static void startLevel(int level) throws Exception {
        Phone.tap(50, 150);
        Phone.waitFor("the level select", () -> Game.currentCanvas instanceof LevelSelectScreen);
        Phone.tap(140, 40);
        Phone.tap(45 + 61 * ((level - 1) % 10), 116 + 61 * ((level - 1) / 10));
        Phone.waitFor("the loading bar", () -> Game.currentCanvas instanceof GameScreen && GameScreen.state == 106);
        Phone.waitFor("driving", () -> GameScreen.state == 101);
        assertEquals(level, MapLoader.mapNumber);
    }

    /** Presses the canvas at x,y until the condition holds, then lets go. */
    static void hold(int x, int y, String what, BooleanSupplier until) throws Exception {
        Phone.pointerPressed(x, y);
        Phone.waitFor(what, until);
        Phone.pointerReleased(x, y);
    }

    static Point point(String name) {
        return (Point) Phone.field(GameScreen.instance, name);
    }

    /** Taps the middle of a sliding menu button (GameScreen's BUTTONPos, a 200x60 image) once it is in place. */
    static void button(String button) throws Exception {
        Phone.waitFor(button + " in place", () -> point(button + "Pos").x == point(button + "Target").x);
        Point p = point(button + "Pos");
        Phone.tap(p.x + 100, p.y + 30);
    }

    /** From driving: the pause button, then Quit, to the main menu. */
    static void quitLevel() throws Exception {
        Phone.tap(10, 10);
        button("pauseQuit");
        Phone.waitFor("the main menu", () -> Game.currentCanvas instanceof MenuScreen);
    }

    @Test
    public void levelSelectSetsTheDifficultyStartsNoLockedLevelAndGoesBack() throws Exception {
        Phone.tap(50, 150);
        Phone.waitFor("the level select", () -> Game.currentCanvas instanceof LevelSelectScreen);
        Phone.tap(500, 40);
        assertEquals(30, MenuScreen.difficulty);
        Phone.tap(289, 116); // master level 5, locked
        Phone.assertShown(LevelSelectScreen.class);
        Phone.tap(10, 340);
        Phone.waitFor("the main menu", () -> Game.currentCanvas instanceof MenuScreen);
    }

    @Test
    public void theCarDrivesBrakesReversesSteersAndTheCameraTurns() throws Exception {
        startLevel(1);
        Player2 car = GameScreen.player;
        hold(40, 300, "the car to move", () -> car.position[2] < -1);
        hold(150, 300, "the brake to stop the car", () -> car.braking && GameScreen.throttle < 0.05f);
        Phone.tap(40, 180); // the gear lever: reverse
        assertTrue(Player2.invertControls);
        float z = car.position[2];
        int up = Phone.canvas().getKeyCode(Canvas.UP), right = Phone.canvas().getKeyCode(Canvas.RIGHT);
        Phone.keyPressed(up);
        Phone.keyPressed(right);
        Phone.waitFor("the car to back and turn", () -> car.position[2] > z + 0.5f && Math.abs(car.heading) > 5);
        Phone.keyReleased(right);
        Phone.keyReleased(up);

        Phone.pointerPressed(560, 250); // the steering wheel, dragged clockwise
        Phone.pointerDragged(600, 250);
        assertTrue(GameScreen.drivingHud.steerAngle >= 40);
        Phone.pointerReleased(600, 250);

        Phone.key(Canvas.KEY_NUM7);
        assertEquals(180, GameScreen.cameraController.yawOffset);
        assertTrue("no dashboard in the other view", GameScreen.dashboardHidden);
        Phone.tap(600, 20); // the camera button
        assertEquals(0, GameScreen.cameraController.yawOffset);
        assertFalse("the dashboard in the default view", GameScreen.dashboardHidden);
        quitLevel();
    }

    @Test
    public void stoppingInTheRectangleClearsAndUnlocksTheNextLevelForGood() throws Exception {
        startLevel(1);
        Player2 car = GameScreen.player;
        assertEquals("the road message near the start", 1, World.roadMessages.size());
        hold(40, 300, "the car inside the rectangle", () -> car.position[2] < -4.5f);
        assertEquals("the message dropped when reached", 0, World.roadMessages.size());
        hold(150, 300, "the level cleared", () -> GameScreen.state == 102);
        assertEquals(2, GameManager.unlockedLevelsNovice);
        new PersistentStorage();
        GameManager.loadUnlockedLevels();
        assertEquals(2, GameManager.unlockedLevelsNovice);
        button("next");
        Phone.waitFor("the next level", () -> GameScreen.state == 106);
        Phone.waitFor("driving", () -> GameScreen.state == 101);
        assertEquals(2, MapLoader.mapNumber);
        quitLevel();
    }
}
