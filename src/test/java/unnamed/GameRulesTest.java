package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PersistentStorage;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules that need the phone: images, the record store, the update ad, and level 1 of the running game. */
public class GameRulesTest {

    @BeforeClass
    public static void phone() throws Exception {
        Phone.startToMenu();
    }

    private static Bitmap image(int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | i;
        }
        return new Bitmap(Image.createRGBImage(pixels, width, height, true));
    }

    /** The pixels of B as the indexes of the source pixels they show. */
    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.image.getRGB(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int i = 0; i < p.length; i++) {
            p[i] &= 0xFFFFFF;
        }
        return p;
    }

    @Test
    public void bitmapsTurnScaleCutAndWrapText() {
        Bitmap src = image(3, 2);
        assertArrayEquals(new int[] {3, 0, 4, 1, 5, 2}, pixels(Bitmap.rotate(src, 90)));
        assertEquals(2, Bitmap.rotate(src, 90).getWidth());
        assertArrayEquals(new int[] {5, 4, 3, 2, 1, 0}, pixels(Bitmap.rotate(src, 180)));
        assertArrayEquals(new int[] {2, 5, 1, 4, 0, 3}, pixels(Bitmap.rotate(src, 270)));
        assertNull(Bitmap.rotate(src, 45));

        assertArrayEquals(new int[] {0, 2}, pixels(Bitmap.scale(image(4, 2), 2, 1)));
        assertArrayEquals(new int[] {0, 0, 1, 1, 0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 3, 3}, pixels(Bitmap.scale(image(2, 2), 4, 4)));
        assertArrayEquals(new int[] {1, 2, 4, 5}, pixels(Bitmap.extractRegion(src, 1, 0, 2, 2)));
        Image white = Image.createImage(2, 2);
        Bitmap.fillRectHex(white.getGraphics(), 1, 1, 1, 1, "000005");
        assertArrayEquals("filled at (1, 1) only", new int[] {0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 5}, pixels(new Bitmap(white)));

        Font font = Font.getFont(0, Font.STYLE_BOLD, 16);
        int line = font.getHeight();
        assertEquals(line, Bitmap.measureWrappedHeight("aa bb cc", font.stringWidth("aa bb cc")));
        assertEquals(2 * line, Bitmap.measureWrappedHeight("aa bb cc", font.stringWidth("aa bb")));
        assertEquals("the last word measured whole", 2 * line, Bitmap.measureWrappedHeight("aa bb cc", font.stringWidth("aa bb c")));
        assertEquals(0, Bitmap.measureWrappedHeight(null, 100));
    }

    @Test
    public void settingsAndTheTypedRecordKeepTheirValuesAcrossAReload() {
        PersistentStorage.saveValue("userName", "Ann|Lee");
        PersistentStorage.saveValue("note", null);
        new PersistentStorage();
        assertEquals("Ann|Lee", PersistentStorage.getValue("userName"));
        assertEquals("", PersistentStorage.getValue("note"));

        AudioSettings record = new AudioSettings("typed");
        record.putInt("clicks", 7);
        record.putLong("best", 1L << 40);
        record.save();
        record.putInt("clicks", -3);
        record.save();
        AudioSettings reloaded = new AudioSettings("typed");
        assertEquals(2, reloaded.size());
        assertEquals(-3, reloaded.getInt("clicks"));
        assertEquals(1L << 40, reloaded.getLong("best"));
        assertEquals(Integer.MIN_VALUE, reloaded.getInt("none"));
        assertEquals(Long.MIN_VALUE, reloaded.getLong("none"));
    }

    @Test
    public void updateAdOnlyWhenItsTitleNamesAVersionAboveTheMidletVersion() {
        assertEquals("1.0.0", GameMIDlet.instance.getAppProperty("MIDlet-Version"));
        assertTrue(AudioSettings.isUpdateRequired("Version 1.0.1 is out", ""));
        assertTrue(AudioSettings.isUpdateRequired("1.0.0.1", ""));
        assertFalse(AudioSettings.isUpdateRequired("1.0.0", ""));
        assertFalse(AudioSettings.isUpdateRequired("1.0", ""));
        assertFalse(AudioSettings.isUpdateRequired("0.9.9", ""));
        assertFalse(AudioSettings.isUpdateRequired("Update now", ""));
    }

    /** Waits for N frames of the game; only where the frame does not use deltaTime (menus over the level). */
    private static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            GameScreen.deltaTime = -1;
            Phone.waitFor("a frame", () -> GameScreen.deltaTime != -1);
        }
    }

    /** Level 1 of novice freshly loaded and driving: from the menu, or restarted from its pause or end screen. */
    private static void freshLevel() throws Exception {
        if (!(Game.currentCanvas instanceof GameScreen)) {
            Phone.waitFor("the level select", () -> {
                if (Game.currentCanvas instanceof MenuScreen) {
                    Phone.tap(50, 150);
                }
                return Game.currentCanvas instanceof LevelSelectScreen;
            });
            Phone.tap(40, 110);
        } else if (GameScreen.state == 101) {
            Phone.tap(10, 10);
            frames(12);
            Phone.tap(150, 125);
        } else {
            frames(12);
            Phone.tap(540, 180);
        }
        Phone.waitFor("driving", () -> Game.currentCanvas instanceof GameScreen && GameScreen.state == 101);
    }

    /** Pauses, puts the car at (X, Z) with the throttle at STEER, and resumes. */
    private static void place(float x, float z, float steer) throws Exception {
        Phone.tap(10, 10);
        frames(12);
        TransformUtils.setTranslation(GameScreen.player.transform, x, 0, z);
        GameScreen.throttle = steer;
        Phone.tap(100, 60);
        Phone.waitFor("the pause menu gone", () -> GameScreen.state != 104);
    }

    private static void assertRect(float left, float right, float top, float bottom, Rect r) {
        assertArrayEquals(new float[] {left, right, top, bottom}, new float[] {r.left, r.right, r.top, r.bottom}, 1e-4f);
    }

    private static void assertMap1() {
        assertEquals(3, World.objects.size());
        float[] at = new float[3];
        TransformUtils.getTranslation(((MeshNode) World.objects.get(0)).transform, at);
        assertArrayEquals("the parking rectangle", new float[] {0, 0.01f, -6}, at, 1e-5f);
        TransformUtils.getTranslation(((TransformedMesh) World.objects.get(1)).transform, at);
        assertArrayEquals("the building", new float[] {0, 0, -15}, at, 1e-5f);
        Obstacle car = (Obstacle) World.objects.get(2);
        assertEquals("car_1", car.name);
        assertEquals(0.003f, car.speed, 0);
        assertEquals(1, World.obstacles.size());
        assertEquals("wall", ((Rect) World.obstacles.get(0)).label);
        assertRect(-6, 6, -15.5f, -14.5f, (Rect) World.obstacles.get(0));
        assertEquals("one parking place", 1, World.parkingPlaces.size());
        assertRect(-2, 2, -10, -2, (Rect) World.parkingPlaces.get(0));
        assertEquals(1, World.roadMessages.size());
        Message park = (Message) World.roadMessages.get(0);
        assertTrue(park.parkIn);
        assertArrayEquals(new float[] {0, 0, -4}, park.position, 0);
        assertArrayEquals(new float[] {0, 0, 0}, GameScreen.player.position, 0);
    }

    @Test
    public void mapIsReadIntoTheWorldAndAfreshOnRestart() throws Exception {
        freshLevel();
        assertMap1();
        freshLevel();
        assertMap1();

        // map 31 (test data): map 1 with a second, smaller parking place; each takes its own scale of the model
        MapLoader.mapNumber = 31;
        try {
            freshLevel();
            assertEquals(2, World.parkingPlaces.size());
            assertRect(-2, 2, -10, -2, (Rect) World.parkingPlaces.get(0));
            assertRect(7, 9, -8, -4, (Rect) World.parkingPlaces.get(1));
        } finally {
            MapLoader.mapNumber = 1;
        }
    }

    @Test
    public void eachHitCostsMaxSpeedOr110TimesTheSpeedDownToOneThenTheCrash() throws Exception {
        freshLevel();
        assertEquals("novice", 15, GameScreen.maxSpeed, 0);
        assertEquals(100, Player2.carHealth);
        Vector<Integer> levels = new Vector<>();
        // the nose in the wall at half speed; the car then rocks in it at 0.1, each hit costing maxSpeed
        place(4, -13.4f, 0.5f);
        Phone.waitFor("the crash", () -> {
            if (levels.isEmpty() || levels.lastElement() != Player2.carHealth) {
                levels.add(Player2.carHealth);
            }
            return GameScreen.state == 103;
        });
        assertEquals("[100, 45, 30, 15, 1, 0]", levels.toString());
    }

    @Test
    public void onlyClearingTheHighestUnlockedLevelUnlocksTheNext() throws Exception {
        freshLevel();
        assertEquals(1, GameManager.unlockedLevelsNovice);
        place(0, -6, 0);
        Phone.waitFor("level 1 cleared", () -> GameScreen.state == 102);
        assertEquals(2, GameManager.unlockedLevelsNovice);
        assertEquals("2", PersistentStorage.getValue(GameManager.noviceLevelKey));

        freshLevel();
        place(0, -6, 0);
        Phone.waitFor("level 1 cleared again", () -> GameScreen.state == 102);
        assertEquals(2, GameManager.unlockedLevelsNovice);

        // the last level unlocks nothing
        MapLoader.mapNumber = 30;
        GameManager.unlockedLevelsNovice = 30;
        freshLevel();
        place(0, -6, 0);
        Phone.waitFor("level 30 cleared", () -> GameScreen.state == 102);
        assertEquals(30, GameManager.unlockedLevelsNovice);
        assertEquals("2", PersistentStorage.getValue(GameManager.noviceLevelKey));
    }
}
