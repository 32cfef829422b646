/*
 * Builds a driving level from a text map resource. loadLevel resets the shared race and player
 * state in GameScreen and Player2 and clears the World lists through unload, then reads
 * /maps/map<mapNumber>.map line by line. The first line names the models to load into assets; each
 * later block starts with a title line whose text before any '.' chooses what to create, followed
 * by property lines in a fixed order. Parsed placements go into World.objects, World.obstacles,
 * World.parkingPlaces and World.roadMessages, or reset GameScreen.player. Afterwards a time limit
 * is chosen from mapNumber and scaled by difficulty, graphics and touch settings, using the text
 * helpers readLine, between, split and parseVector.
 */
package unnamed;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.ObjectList;
import com.taltavik.platform.ObjectMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class MapLoader {

    /**
     * Selects both the map resource /maps/map<N>.map and the time-limit case in loadLevel, so it
     * must be set before loadLevel runs; values outside 1 to 51 keep the default limit of 90
     * before scaling.
     */
    public static int mapNumber = 1;

    /**
     * Models for the current level, keyed by the names listed on the map's first line; unload sets
     * it to null, so loadLevel replaces it with a fresh map before loadModels fills it, and every
     * placement block looks its model up here by title.
     */
    private static ObjectMap assets = new ObjectMap();
    /**
     * Copy of the final limit from levelSettings, written at the end of every loadLevel, including
     * one whose parse failed.
     */
    private static int timeLimit;
    private static LevelSettings levelSettings;

    /**
     * Class whose getResourceAsStream opens the map file; it is looked up on the first load and
     * reused by every later one.
     */
    private static Class bundleClass;

    /**
     * Needs GameScreen.drivingHud, GameScreen.stats and GameScreen.player to exist already, since
     * it writes to them before and during parsing. A failure anywhere in parsing is printed and
     * stops reading, but objects added so far stay in the World lists and the time limit below is
     * still computed.
     */
    public static void loadLevel() {

        // Race flags, timers, controls and car health return to their starting values first, so a
        // restart or the next map does not carry over the previous run's state.
        GameScreen.resetConstants();
        GameScreen.resumeRequested = false;
        GameScreen.restartRequested = false;
        GameScreen.pauseRequested = false;
        GameScreen.quitRequested = false;
        GameScreen.lapTimer = 0.0F;
        GameScreen.raceTimer = 0.0F;
        GameScreen.reversing = false;
        Player2.invertControls = false;
        GameScreen.drivingHud.setGearLeverRaised(false);
        Player2.maxCarHealth = 100;
        Player2.carHealth = 100;
        GameScreen.stats.score = 0;
        GameScreen.drivingHud.steerAngle = 0;

        // unload clears the World lists and nulls assets, so the new map has to be created after
        // it and before loadModels writes into it.
        unload();
        assets = new ObjectMap();

        try {
            // loadClass turns a missing class into NoClassDefFoundError, an Error, which the catch
            // block below does not intercept, so it leaves loadLevel.
            if (bundleClass == null) {
                bundleClass = loadClass("unnamed.MapLoader");
            }
            // The path is absolute, e.g. mapNumber 3 opens /maps/map3.map. A missing resource
            // gives null here, the reader constructor then throws NullPointerException, and the
            // catch block reports it, leaving the level without objects.
            InputStream is = bundleClass.getResourceAsStream("/maps/map" + mapNumber + ".map");
            InputStreamReader reader = new InputStreamReader(is);
            // The first line must hold the model list, in the form objects: road_straight,car_1
            // followed by a newline.
            String line = readLine(reader);
            // List of files to load as models for this level
            loadModels(line);
            // Section flags: a bare collision or message title switches every later non-blank line
            // to that kind of block. Neither is ever cleared, so those sections must follow all
            // object blocks, and collision must precede message, because a message title is tested
            // ahead of the collision flag while a collision title is not tested ahead of the
            // message flag.
            boolean wantCollisionRect = false;
            boolean wantMessage = false;
            while ((line = readLine(reader)) != null) {
                // Blank lines are skipped only here, between blocks; the property reads inside a
                // block take the very next line, so properties must follow their title with no
                // gaps.
                if (!line.trim().equals("")) {
                    // Each item starts with a title.
                    String lineType = new String(line.trim());
                    // Only the part before the first '.' decides the block type, e.g. car_3.002
                    // becomes car_3, so several placements can share one model.
                    if (lineType.indexOf(".") != -1) {
                        // strip the suffix from the title
                        lineType = lineType.substring(0, lineType.indexOf("."));
                    }
                    // In the message section each block is a name line, a position line and an
                    // attributes line whose first entry, in key=value form, supplies the text,
                    // e.g. attributes: (t=Turn left) gives Turn left.
                    if (wantMessage) {
                        // handle message settings.
                        line.trim();
                        line = readLine(reader);
                        float[] position = parseVector(between(line, "position: (", ")"));
                        line = readLine(reader);
                        String[] attributes = split(between(line, "attributes: (", ")"), ",");
                        String message = split(attributes[0], "=")[1];
                        // create message object
                        World.roadMessages.add(new Message(position, message));
                        continue;
                    }
                    if (lineType.equals("message")) {
                        wantMessage = true;
                        continue;
                    }
                    // A collision block is a name line, a position line and a dimension line; only
                    // x and z are used, giving a rectangle centred on the position. Example:
                    // position (10, 0, 4) with dimension (2, 1, 6) gives x from 9 to 11 and z from
                    // 1 to 7.
                    if (wantCollisionRect) {
                        // handle collision rect settings
                        String rectName = line.trim();
                        line = readLine(reader);
                        float[] position = parseVector(between(line, "position: (", ")"));
                        line = readLine(reader);
                        float[] dimension = parseVector(between(line, "dimension: (", ")"));
                        Rect r = new Rect();
                        r.label = rectName;
                        r.set(position[0] - dimension[0] / 2, position[0] + dimension[0] / 2, position[2] - dimension[2] / 2, position[2] + dimension[2] / 2);
                        World.obstacles.add(r);
                        continue;
                    }
                    if (lineType.equals("collision")) {
                        wantCollisionRect = true;
                        continue;
                    }
                    // Buildings become TransformedMesh objects, while the road pieces and props
                    // below become MeshNode objects; both read position, rotation and scale lines
                    // in that order and take their model from assets by the stripped title.
                    if (lineType.equals("building_1")
                            || lineType.equals("building_2")
                            || lineType.equals("building_3")
                            || lineType.equals("building_4")
                            || lineType.equals("building_5")
                            || lineType.equals("building_6")
                            || lineType.equals("building_7")
                            || lineType.equals("building_8")
                            || lineType.equals("building_9")
                            || lineType.equals("building_10")
                            || lineType.equals("building_11")
                            || lineType.equals("building_12")) {
                        // read position
                        line = readLine(reader);
                        // Each property line holds its label followed by a parenthesised triple,
                        // e.g. rotation: (0, 90, 0) yields the vector 0, 90, 0.
                        float[] position = parseVector(between(line, "position: (", ")"));
                        // normal read rotation
                        line = readLine(reader);
                        float[] rotation = parseVector(between(line, "rotation: (", ")"));
                        // read scale.
                        line = readLine(reader);
                        float[] scale = parseVector(between(line, "scale: (", ")"));
                        // create TransformedMesh object
                        TransformedMesh obj = new TransformedMesh(position, rotation, scale, (Model3D) assets.get(lineType));
                        World.objects.add(obj);
                        continue;
                    }
                    if (lineType.equals("road_straight")
                            || (lineType.equals("road_u_turn"))
                            || (lineType.equals("road_signal_turn"))
                            || (lineType.equals("signal_light"))
                            || (lineType.equals("green_dustbin"))
                            || (lineType.equals("metal_dustbin"))
                            || (lineType.equals("street_light"))
                            || (lineType.equals("water_hydrant"))
                            || (lineType.equals("arrow_turn_left"))
                            || (lineType.equals("arrow_turn_right"))
                            || (lineType.equals("arrow_up_down"))
                            || (lineType.equals("parking_rect"))) {
                        // normal read position
                        line = readLine(reader);
                        float[] position = parseVector(between(line, "position: (", ")"));
                        // normal read rotation
                        line = readLine(reader);
                        float[] rotation = parseVector(between(line, "rotation: (", ")"));
                        // read scale.
                        line = readLine(reader);
                        float[] scale = parseVector(between(line, "scale: (", ")"));
                        // create MeshNode object
                        MeshNode obj = new MeshNode(position, rotation, scale, (Model3D) assets.get(lineType));
                        World.objects.add(obj);

                        // Parking places are also recorded as flat rectangles: the model's
                        // extents, scaled per axis by this placement's scale, give the width on x
                        // and the depth on z around the position, as for collision blocks; the
                        // rotation line plays no part in this rectangle.
                        if (lineType.equals("parking_rect")) {
                            Model3D m = (Model3D) assets.get("parking_rect");
                            float[] dimension = new float[3];
                            TransformUtils.copyVector(m.extents, dimension);
                            TransformUtils.scaleVectorPerAxis(scale[0], scale[1], scale[2], dimension);
                            Rect r = new Rect();
                            r.set(position[0] - dimension[0] / 2, position[0] + dimension[0] / 2, position[2] - dimension[2] / 2, position[2] + dimension[2] / 2);
                            World.parkingPlaces.add(r);
                        }
                        continue;
                    }
                    // The player block reuses the existing GameScreen.player instead of adding an
                    // object, and always takes the model stored under player, whatever suffix the
                    // title had.
                    if (lineType.equals("player")) {
                        // normal read position
                        line = readLine(reader);
                        float[] position = parseVector(between(line, "position: (", ")"));
                        // normal read rotation
                        line = readLine(reader);
                        float[] rotation = parseVector(between(line, "rotation: (", ")"));
                        // read scale.
                        line = readLine(reader);
                        float[] scale = parseVector(between(line, "scale: (", ")"));
                        GameScreen.player.reset(position, rotation, scale, (Model3D) assets.get("player"));
                        continue;
                    }
                    // Car blocks carry a fourth attributes line whose first entry sets the speed,
                    // e.g. attributes: (s=2.5) gives 2.5. The full title including any suffix
                    // becomes the obstacle's name, while the model is chosen by the stripped
                    // title.
                    if (lineType.equals("car_1")
                            || lineType.equals("car_2")
                            || lineType.equals("car_3")
                            || lineType.equals("car_4")
                            || lineType.equals("car_5")
                            || lineType.equals("car_6")
                            || lineType.equals("car_7")
                            || lineType.equals("car_8")
                            || lineType.equals("car_9")
                            || lineType.equals("car_10")
                            || lineType.equals("car_11")
                            || lineType.equals("car_12")
                            || lineType.equals("car_13")
                            || lineType.equals("car_14")
                            || lineType.equals("car_15")) {
                        String carName = line.trim();
                        // normal read position
                        line = readLine(reader);
                        float[] position = parseVector(between(line, "position: (", ")"));
                        // normal read rotation
                        line = readLine(reader);
                        float[] rotation = parseVector(between(line, "rotation: (", ")"));
                        // read scale.
                        line = readLine(reader);
                        float[] scale = parseVector(between(line, "scale: (", ")"));
                        // Read attributes.
                        line = readLine(reader);
                        String[] attributes = split(between(line, "attributes: (", ")"), ",");
                        float speed = Float.parseFloat(split(attributes[0], "=")[1]);
                        // create Obstacle object
                        Obstacle obj = new Obstacle(position, rotation, scale, (Model3D) assets.get(lineType), speed);
                        obj.name = carName;
                        World.objects.add(obj);
                        continue;
                    }
                }
            }
            // The level settings below are computed whether parsing reached this point or ended in
            // the catch block.
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }

        // The limit starts at 90, which remains only when mapNumber matches no case below.
        LevelSettings currentLevelSettings = new LevelSettings();
        currentLevelSettings.timeLimit = 90;
        // At difficulty 20 the per-map value is raised by half with integer arithmetic, e.g. map
        // 4: 15 * 150 / 100 = 22.
        if (MenuScreen.difficulty == 20) {
            switch (mapNumber) {
                case 1:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 2:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 3:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 4:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 5:
                    currentLevelSettings.timeLimit = 12;
                    break;
                case 6:
                    currentLevelSettings.timeLimit = 10;
                    break;
                case 7:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 8:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 9:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 10:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 11:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 12:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 13:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 14:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 15:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 16:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 17:
                    currentLevelSettings.timeLimit = 7;
                    break;
                case 18:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 19:
                    currentLevelSettings.timeLimit = 8;
                    break;
                case 20:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 21:
                    currentLevelSettings.timeLimit = 22;
                    break;
                case 22:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 23:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 24:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 25:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 26:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 27:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 28:
                    currentLevelSettings.timeLimit = 35;
                    break;
                case 29:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 30:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 31:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 32:
                    currentLevelSettings.timeLimit = 25;
                    break;
                case 33:
                    currentLevelSettings.timeLimit = 13;
                    break;
                case 34:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 35:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 36:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 37:
                    currentLevelSettings.timeLimit = 25;
                    break;
                case 38:
                    currentLevelSettings.timeLimit = 60;
                    break;
                case 39:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 40:
                    currentLevelSettings.timeLimit = 18;
                    break;
                case 41:
                    currentLevelSettings.timeLimit = 23;
                    break;
                case 42:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 43:
                    currentLevelSettings.timeLimit = 45;
                    break;
                case 44:
                    currentLevelSettings.timeLimit = 28;
                    break;
                case 45:
                    currentLevelSettings.timeLimit = 38;
                    break;
                case 46:
                    currentLevelSettings.timeLimit = 42;
                    break;
                case 47:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 48:
                    currentLevelSettings.timeLimit = 25;
                    break;
                case 49:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 50:
                    currentLevelSettings.timeLimit = 50;
                    break;
                case 51:
                    currentLevelSettings.timeLimit = 50;
                    break;
            }
            currentLevelSettings.timeLimit = currentLevelSettings.timeLimit * 150 / 100;
        } else {
            // Any other difficulty uses the per-map values without this first scaling.
            switch (mapNumber) {
                case 1:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 2:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 3:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 4:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 5:
                    currentLevelSettings.timeLimit = 12;
                    break;
                case 6:
                    currentLevelSettings.timeLimit = 10;
                    break;
                case 7:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 8:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 9:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 10:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 11:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 12:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 13:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 14:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 15:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 16:
                    currentLevelSettings.timeLimit = 6;
                    break;
                case 17:
                    currentLevelSettings.timeLimit = 7;
                    break;
                case 18:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 19:
                    currentLevelSettings.timeLimit = 8;
                    break;
                case 20:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 21:
                    currentLevelSettings.timeLimit = 22;
                    break;
                case 22:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 23:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 24:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 25:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 26:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 27:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 28:
                    currentLevelSettings.timeLimit = 35;
                    break;
                case 29:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 30:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 31:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 32:
                    currentLevelSettings.timeLimit = 25;
                    break;
                case 33:
                    currentLevelSettings.timeLimit = 13;
                    break;
                case 34:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 35:
                    currentLevelSettings.timeLimit = 15;
                    break;
                case 36:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 37:
                    currentLevelSettings.timeLimit = 25;
                    break;
                case 38:
                    currentLevelSettings.timeLimit = 60;
                    break;
                case 39:
                    currentLevelSettings.timeLimit = 20;
                    break;
                case 40:
                    currentLevelSettings.timeLimit = 18;
                    break;
                case 41:
                    currentLevelSettings.timeLimit = 23;
                    break;
                case 42:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 43:
                    currentLevelSettings.timeLimit = 45;
                    break;
                case 44:
                    currentLevelSettings.timeLimit = 28;
                    break;
                case 45:
                    currentLevelSettings.timeLimit = 38;
                    break;
                case 46:
                    currentLevelSettings.timeLimit = 42;
                    break;
                case 47:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 48:
                    currentLevelSettings.timeLimit = 25;
                    break;
                case 49:
                    currentLevelSettings.timeLimit = 30;
                    break;
                case 50:
                    currentLevelSettings.timeLimit = 50;
                    break;
                case 51:
                    currentLevelSettings.timeLimit = 50;
                    break;
            }
        }

        // Low graphics and the lack of both multitouch modes each apply another factor of 1.5 in
        // turn, truncating each time. Map 4 at difficulty 20 with both applying: 15, then 22, 33
        // and finally 49.
        if (Game.lowGraphics) {
            currentLevelSettings.timeLimit = currentLevelSettings.timeLimit * 150 / 100;
        }

        if (!GameMIDlet.instance.isMultitouchEnabled && !GameMIDlet.instance.isSecondaryMultitouchEnabled) {
            currentLevelSettings.timeLimit = currentLevelSettings.timeLimit * 150 / 100;
        }

        // The settings object and timeLimit are replaced only now, after all scaling has been
        // applied.
        levelSettings = currentLevelSettings;

        timeLimit = levelSettings.timeLimit;
    }

    /**
     * Takes the raw first line, keeps the text between objects: and its newline, and creates one
     * Model3D per comma-separated name. If that line has no newline, between returns null and
     * split throws, which loadLevel's catch reports before any block is read.
     */
    private static void loadModels(String line) {
        // List of files to load as models for this level.
        line = between(line, "objects: ", "\n");
        String[] modelNames = split(line, ",");
        for (int i = 0; (i < modelNames.length); i++) {
            System.out.println("Loading Model: " + modelNames[i]);
            Model3D m = new Model3D(modelNames[i], null, null, null, null, null, false);
            m.appearances[0].getPolygonMode().setPerspectiveCorrectionEnable(true);
            assets.put(modelNames[i], m);
            // car_10 and car_6 have their stored extents scaled by these per-axis factors once, at
            // load, so every later user of those models sees the adjusted size; the name is
            // trimmed only for this test, while the map key is the name exactly as split.
            if (modelNames[i].trim().equals("car_10") == true) {
                TransformUtils.scaleVectorPerAxis(0.8F, 0.45F, 0.45F, m.extents);
            } else if (modelNames[i].trim().equals("car_6") == true) {
                TransformUtils.scaleVectorPerAxis(0.8F, 0.45F, 0.55F, m.extents);
            }
        }
    }

    public static void unload() {
        World.obstacles.clear();
        World.objects.clear();
        World.parkingPlaces.clear();
        // assets is null after a previous unload, so this check lets unload run twice in a row.
        if (assets != null) {
            assets.clear();
        }
        assets = null;
    }

    // Returns the next line including its '\n' (the last line may have none), or null once the end of the stream is reached.
    private static String readLine(InputStreamReader inputReader) throws IOException {
        // Carriage returns are dropped wherever they appear, so CRLF files read the same as LF
        // files; the newline itself is kept, and loadModels relies on it to find the end of the
        // model list.
        StringBuffer line = new StringBuffer("");
        int token;
        while ((token = inputReader.read()) != -1) {
            if (token != '\r') {
                if (token == '\n') {
                    line.append('\n');
                    return line.toString();
                } else {
                    line.append((char) token);
                }
            }
        }
        // At end of stream a partial last line is returned without a newline, and an empty
        // remainder gives null, which ends the loop in loadLevel.
        return line.length() > 0 ? line.toString() : null;
    }

    /**
     * Returns the text after the first startToken up to the first endToken, e.g. position: (1.0,
     * 0.0, -2.5) with ) as end gives 1.0, 0.0, -2.5; it returns null when endToken is absent. The
     * end is searched from the start of text, so endToken must not occur before startToken.
     */
    private static String between(String text, String startToken, String endToken) {
        final int startPoint = text.indexOf(startToken) + startToken.length();
        final int endPoint;
        if ((startPoint == -1) || ((endPoint = text.indexOf(endToken)) == -1)) {
            return null;
        }
        return text.substring(startPoint, endPoint);
    }

    /**
     * Splits on every occurrence of delim, resuming at i + 1, so only one-character delimiters
     * work, which is what the ',' and '=' callers pass. Empty fields are kept, e.g. a,,b gives a,
     * an empty string and b, and an input without delim gives a one-element array.
     */
    private static String[] split(String s, String delim) {
        ObjectList res = new ObjectList();
        int i;
        while ((i = s.indexOf(delim)) != -1) {
            String section = s.substring(0, i);
            res.add(section);
            s = s.substring(i + 1);
        }
        res.add(s);
        // convert result to string array.
        String stringArray[] = new String[res.size()];
        for (int j = 0; (j < res.size()); j++) {
            stringArray[j] = (String) res.get(j);
        }
        return stringArray;
    }

    /**
     * Needs at least three comma-separated numbers; fewer throw ArrayIndexOutOfBoundsException,
     * more are ignored, and spaces around each are trimmed first. A malformed number throws
     * NumberFormatException, and either exception ends the map parse through loadLevel's catch.
     */
    private static float[] parseVector(String text) {
        // Retrieves a float[3], e.g. "1.0, 1.0, 1.0" -> {1.0, 1.0, 1.0}.
        String[] numbers = split(text, ",");
        return TransformUtils.newVector(Float.parseFloat(numbers[0].trim()), Float.parseFloat(numbers[1].trim()), Float.parseFloat(numbers[2].trim()));
    }

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, so callers need no
     * throws clause.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
