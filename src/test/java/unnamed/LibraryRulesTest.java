package unnamed;

import com.taltavik.platform.ResourceLoader;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.m3g.Transform;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The library rules that need no phone: ad formats, URL encoding, page views, parsing, geometry. */
public class LibraryRulesTest {

    @Test
    public void tagFormatAdReadsTagsAndNumberedLists() {
        AdData ad = new AdData("<type>ad</type><adType>banner</adType><imgUrl>http://a/ad.png</imgUrl><text>Hi</text>"
                + "<clickUrl>http://a/go</clickUrl><clickWait>1000</clickWait><beaconList><count>2</count>"
                + "<1>http://a/b1</1><2>http://a/b2</2></beaconList>", 1);
        assertEquals("banner", ad.adType);
        assertEquals("http://a/ad.png", ad.imgUrl);
        assertEquals("http://a/go", ad.clickUrl);
        assertEquals("1000", ad.clickWait);
        assertArrayEquals(new String[] {"http://a/b1", "http://a/b2"}, ad.beaconList);
        assertNull("a missing tag", ad.title);

        AdData update = new AdData("<type>update</type><title>99.0</title><clickUrl>http://u</clickUrl>", 1);
        assertEquals("update", update.type);
        assertEquals("99.0", update.title);
        assertNull("a missing list", update.beaconList);

        AdData unopened = new AdData("<type>ad</type><text>Hi</text></title></beaconList>", 1);
        assertNull("a closing tag without its opening tag", unopened.title);
        assertNull(unopened.beaconList);
    }

    @Test
    public void quotedFormatAdOfTheAlternateNetworkGivesImageAndTextAds() {
        AdData image = new AdData("{\"render\":{\"notify\":\"http://v/n1\",\"type\":\"image\",\"data\":\"http://v/ad.png\"},"
                + "\"action\":{\"type\":\"url\",\"data\":\"http://v/click\"}}", 2);
        assertEquals("banner", image.adType);
        assertEquals("http://v/ad.png", image.imgUrl);
        assertEquals("http://v/click", image.clickUrl);
        assertArrayEquals(new String[] {"http://v/n1"}, image.beaconList);
        assertNull(image.text);
        assertEquals("Skip", image.skipText);
        assertEquals("5000", image.clickWait);

        AdData text = new AdData("{\"render\":{\"notify\":\"http://v/n2\",\"type\":\"text\",\"data\":\"Play now\"},"
                + "\"action\":{\"type\":\"url\",\"data\":\"http://v/c2\"}}", 2);
        assertEquals("text", text.adType);
        assertEquals("Play now", text.text);
        assertNull(text.imgUrl);
        assertEquals("http://v/c2", text.clickUrl);
    }

    @Test
    public void urlEncodeEscapesSpacesReservedAndNonAsciiCharacters() {
        assertEquals("a%20b%26c%3Dd%2Fe%2Bf.-*_Z9", AdData.urlEncode("a b&c=d/e+f.-*_Z9"));
        assertEquals("caf%C3%A9%E2%82%AC", AdData.urlEncode("caf\u00e9\u20ac"));
        assertEquals("a%F0%9F%9A%97b", AdData.urlEncode("a\uD83D\uDE97b"));
    }

    @Test
    public void pageViewUrlCarriesPathScreenAndColourDepthAndRejectsAnEmptyPage() {
        PageViewRequest page = new PageViewRequest("game/menu");
        page.setAccountId("MO-1");
        page.setDomainHash(1);
        page.setVisitorId(2);
        page.setFirstVisit(3);
        page.setPreviousVisit(4);
        page.setCurrentVisit(5);
        page.setVisitCount(6);
        page.setScreenWidth(640);
        page.setScreenHeight(360);
        page.setColorDepth(65536);
        String url = page.buildRequest().toUrl();
        assertTrue(url, url.startsWith("http://www.google-analytics.com/__utm.gif?utmwv=1&utmn="));
        assertTrue(url, url.endsWith("&utmje=1&utmhn=localhost&utmp=%2Fgame%2Fmenu&utmac=MO-1"
                + "&utmcc=__utma%3D1.2.3.4.5.6;&utmsr=640x360&utmsc=16-bit"));
        assertFalse("no title, no utmdt", url.contains("utmdt"));
        for (String empty : new String[] {null, "", "  "}) {
            try {
                new PageViewRequest(empty);
                fail("accepted the page " + empty);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void platformIsCutAtTheFirstSemicolonAfterTheSlash() {
        assertEquals("Nokia303/14.87", Model3D.extractPlatform("Nokia303/14.87; Profile/MIDP-2.1"));
        assertEquals("a;b/c", Model3D.extractPlatform("a;b/c;d"));
        assertEquals("Nokia", Model3D.extractPlatform("Nokia;x"));
        assertEquals("Nokia303", Model3D.extractPlatform("Nokia303"));
        assertTrue(Model3D.isBlank(" \t"));
        assertFalse(Model3D.isBlank(" x "));
        try {
            Model3D.extractPlatform(" ");
            fail("a blank platform accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void numberListsOfTheModelsAreReadToTheClosingBrace() throws Exception {
        short[] vertices = ResourceLoader.readShortArray("models/player/vertices.dat");
        assertEquals(45, vertices.length);
        assertArrayEquals(new short[] {64, 128, 64, -64}, java.util.Arrays.copyOf(vertices, 4));
        assertEquals(-64, vertices[44]);
        assertEquals(127, ResourceLoader.readByteArray("/models/player/normals.dat")[1]);
        assertArrayEquals(new int[] {15}, ResourceLoader.readIntArray("/models/player/strip.dat"));
        assertNull(ResourceLoader.readIntArray("/models/none/strip.dat"));

        // past the first buffer of 1000 numbers
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 2500; i++) {
            text.append(i - 1250).append(',');
        }
        File file = new File("target/test-classes/long.dat");
        try (FileWriter w = new FileWriter(file)) {
            w.write(text + "},");
        }
        short[] all = ResourceLoader.readShortArray("/long.dat");
        file.delete();
        assertEquals(2500, all.length);
        assertEquals(-1250, all[0]);
        assertEquals(-251, all[999]);
        assertEquals(750, all[2000]);
        assertEquals(1249, all[2499]);
    }

    @Test
    public void trigFoldsAnglesClampsAndTestsPointsInsidePolygons() {
        assertEquals(1, Trig.sin(450), 1e-6);
        assertEquals(-1, Trig.sin(-90), 1e-6);
        assertEquals(-0.7071, Trig.sin(225), 1e-4);
        assertEquals(0, Trig.cos(-90), 1e-6);
        assertEquals(1, Trig.cos(720), 1e-6);
        assertEquals(0, Trig.normalizeAngle(-360), 0);
        assertEquals(330, Trig.normalizeAngle(-750), 0);
        assertEquals(5, Trig.clamp(2, 5, 10), 0);
        assertEquals(7, Trig.clamp(7, 5, 10), 0);
        assertEquals(10, Trig.clamp(12, 5, 10), 0);

        Rect r = new Rect();
        r.set(-2, 2, -10, -2);
        Vec2[] corners = r.getCorners();
        assertTrue(Trig.isInsidePolygon(new Vec2(1.9f, -2.1f), corners));
        assertFalse(Trig.isInsidePolygon(new Vec2(2.1f, -5), corners));
        assertFalse(Trig.isInsidePolygon(new Vec2(0, -11), corners));
        assertFalse("on the edge", Trig.isInsidePolygon(new Vec2(2, -5), corners));

        // the car's corners turned with its heading about its centre
        Vec2[] turned = new Vec2[1];
        TransformUtils.rotatePoints(new Vec2[] {new Vec2(3, 1)}, 1, 1, 90, turned);
        assertEquals(1, turned[0].x, 1e-5);
        assertEquals(-1, turned[0].y, 1e-5);
    }

    @Test
    public void rectFromARotatedCentreHasTheTurnedExtentAndItsCorners() {
        Rect r = new Rect();
        r.setFromCenter(new float[] {1, 0, 2}, new float[] {2, 9, 4}, 30);
        assertEquals(1 - 3.732f / 2, r.left, 1e-3);
        assertEquals(1 + 3.732f / 2, r.right, 1e-3);
        assertEquals(2 - 4.464f / 2, r.top, 1e-3);
        assertEquals(2 + 4.464f / 2, r.bottom, 1e-3);

        r.set(0, 4, 1, 3);
        Vec2[] c = r.updateCorners();
        float[] expected = {0, 1, 4, 1, 4, 3, 0, 3};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[2 * i], c[i].x, 0);
            assertEquals(expected[2 * i + 1], c[i].y, 0);
        }
        r.set(10, 14, 1, 3);
        assertEquals("a moving car's corners follow it", 10, r.updateCorners()[0].x, 0);
    }

    @Test
    public void pointMovesTowardsItsTargetAndStopsOnIt() {
        Point p = new Point(0, 0);
        Point target = new Point(10, -5);
        Point.moveTowards(p, target, 4);
        assertEquals("(4, -4)", p.toString());
        Point.moveTowards(p, target, 4);
        assertEquals("(8, -5)", p.toString());
        Point.moveTowards(p, target, 4);
        assertEquals("(10, -5)", p.toString());
    }

    @Test
    public void transformsTranslateAndRotateInPlaceAndExtentsSpanTheVertices() {
        Transform t = new Transform();
        t.postScale(2, 2, 2);
        TransformUtils.setTranslation(t, 1, 2, 3);
        TransformUtils.translateBy(t, 1, 0, -1);
        TransformUtils.rotateXyz(t, 0, 90, 0);
        float[] position = new float[3];
        TransformUtils.getTranslation(t, position);
        assertArrayEquals(new float[] {2, 2, 2}, position, 1e-5f);
        float[] m = new float[16];
        t.get(m);
        assertEquals("x turned onto -z", -2, m[8], 1e-5);
        assertEquals(2, m[2], 1e-5);

        Transform u = new Transform();
        TransformUtils.translateByVector(u, new float[] {5, 0, 0});
        TransformUtils.rotateByVector(u, new float[] {90, 0, 0});
        TransformUtils.getTranslation(u, position);
        assertArrayEquals(new float[] {5, 0, 0}, position, 1e-5f);
        u.get(m);
        assertEquals("y turned onto z", 1, m[9], 1e-5);

        assertArrayEquals(new float[] {1, 2, 0.5f},
                TransformUtils.computeExtents(new short[] {64, 128, 32, -64, 0, 0, 0, -128, -32}), 0);
    }
}
