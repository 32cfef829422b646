package unnamed;

import org.junit.Test;

import standin.SilentAudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SoundTest {

    @Test
    public void clicksAndTheBrakeFollowTheSoundSetting() throws Exception {
        System.setProperty("supports.mixing", "true");
        Phone.startToMenu();
        Thread.sleep(500); // the click sound plays once as it loads
        final int start = SilentAudio.clipsStarted;
        Phone.tap(560, 320); // More: a click
        Phone.waitFor("the click", () -> SilentAudio.clipsStarted == start + 1);
        Thread.sleep(1000);
        Phone.tap(480, 320); // Sound off
        Phone.tap(560, 320); // More: silent now
        Thread.sleep(500);
        assertFalse(GameManager.soundEnabled);
        assertEquals(start + 1, SilentAudio.clipsStarted);
        Phone.tap(560, 320);
        Thread.sleep(1000);
        Phone.tap(480, 320); // Sound on: a click
        Phone.waitFor("the click", () -> SilentAudio.clipsStarted == start + 2);
        Phone.tap(90, 150); // Play
        Phone.waitFor("level select", () -> Game.currentCanvas instanceof LevelSelectScreen);
        Phone.tap(45, 115); // level 1
        Phone.waitFor("the level", () -> GameScreen.state == 101);
        final int driving = SilentAudio.clipsStarted;
        Phone.pointerPressed(150, 300); // the brake pedal
        Phone.waitFor("the brake", () -> SilentAudio.clipsStarted > driving);
    }
}
