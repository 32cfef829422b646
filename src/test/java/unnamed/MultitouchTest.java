package unnamed;

import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import com.taltavik.platform.GameMIDlet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A phone with Nokia multipoint touch: several fingers drive at once in a level. */
public class MultitouchTest {

    /** Finger ID (1: on the pedal, 2: on the wheel) is now in STATE at x,y, as the phone reports it. */
    static void finger(int id, int state, int x, int y) {
        Phone.onPhone(() -> MultipointTouch.setPointers(new int[] {id}, new int[] {state}, new int[] {x}, new int[] {y}));
    }

    @Test
    public void oneFingerOnThePedalAndOneOnTheWheelDriveAndTurnTheCar() throws Exception {
        Phone.start("text.ad", true);
        Phone.waitFor("the start-up ad", () -> Game.currentCanvas instanceof AdScreen && ((AdScreen) Game.currentCanvas).state == 2);
        Phone.press("Skip");
        Phone.waitFor("the main menu", () -> Game.currentCanvas instanceof MenuScreen);
        Phone.tap(50, 150); // Play
        Phone.waitFor("the level select", () -> Game.currentCanvas instanceof LevelSelectScreen);
        Phone.tap(45, 116); // level 1
        Phone.waitFor("driving", () -> Game.currentCanvas instanceof GameScreen && GameScreen.state == 101);
        assertTrue(GameMIDlet.instance.isMultitouchEnabled);
        Phone.tap(10, 10); // the pause button by the single pointer: not the game's input now
        assertEquals(101, GameScreen.state);

        Player2 car = GameScreen.player;
        finger(1, MultipointTouch.POINTER_PRESSED, 40, 300); // the accelerator pedal
        finger(2, MultipointTouch.POINTER_PRESSED, 560, 250); // the steering wheel, dragged clockwise
        finger(2, MultipointTouch.POINTER_DRAGGED, 600, 250);
        assertTrue(GameScreen.accelerating && GameScreen.drivingHud.steerAngle >= 40);
        Phone.waitFor("the car to move and turn", () -> car.position[2] < -1 && Math.abs(car.heading) > 5);
        finger(2, MultipointTouch.POINTER_RELEASED, 600, 250);
        assertTrue("the pedal still held", GameScreen.accelerating && !GameScreen.draggingSteer);
        finger(1, MultipointTouch.POINTER_RELEASED, 40, 300);
        assertFalse(GameScreen.accelerating);
    }
}
