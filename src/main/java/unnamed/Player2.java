/*
 * Player2 is the player car. Each update drives it by the shared throttle and steering values,
 * tests its rotated footprint against static obstacle rectangles and then against nearby moving
 * obstacles, and applies damage, camera shake and a throttle bounce on a hit. When it is nearly
 * stopped with all four corners inside a parking rectangle, the level is cleared and the unlock
 * counter for the current difficulty may be raised and saved. Health is held in static fields, and
 * reset also rescales several GameScreen tuning statics by the car scale.
 */
package unnamed;

import com.taltavik.platform.PersistentStorage;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class Player2 extends SceneObject
{
    private Transform lastTransform;
    static boolean invertControls = false;
    boolean braking = false;

    public static int maxCarHealth;
    public static int carHealth;


    Player2()
    {
        objectType = 201;
        transform = new Transform();
        heading = 0;
        lastTransform = new Transform();
    }

    /**
     * Difficulty codes 10, 20 and 30 give maxSpeed 15, 35 and 60. Any other value leaves maxSpeed
     * as it was.
     */
    public static void applyDifficulty()
    {
        if (MenuScreen.difficulty == 10) // novice
            GameScreen.maxSpeed = 15;
        else if(MenuScreen.difficulty == 20) // expert
            GameScreen.maxSpeed = 35;
        else if(MenuScreen.difficulty == 30) // master
            GameScreen.maxSpeed = 60;
    }

    public final void reset(float[] pos, float[] angle, float[] scale, Model3D model)
    {
        this.model = model;

        transform.setIdentity();
        lastTransform.setIdentity();
        heading = 0;
        //base transform
        transform.postScale(scale[0], scale[1], scale[2]);

        TransformUtils.copyVector(model.extents, this.size);
        TransformUtils.scaleVectorPerAxis(scale[0], scale[1], scale[2], this.size);

        // The final size is GameScreen.carSize, and the extents copied just above are replaced by
        // it.
        TransformUtils.copyVector(GameScreen.carSize, this.size);
        // The translation is set before the rotation and lastTransform is copied afterwards, so
        // both hold the full starting pose.
        TransformUtils.setTranslation(transform, pos[0],pos[1], pos[2]);
        TransformUtils.rotateXyz(transform, angle[0], angle[1], angle[2]);
        heading = angle[1];
        lastTransform.set(transform);
        TransformUtils.getTranslation(transform, position);
        // Each factor is relative to a scale of 1.28 and multiplies the current value, so it
        // builds up over repeated resets. A scale[2] of 2.56 doubles activeRadius on every call.
        GameScreen.activeRadius *= scale[2] / 1.28f;
        GameScreen.sideOffset *= scale[2] / 1.28f;
        GameScreen.turnSensitivity *= scale[2] / 1.28f;
        GameScreen.obstacleRange *= scale[2] / 1.28f;
        GameScreen.playerSpeed *= scale[1] / 1.28f;
        System.out.println(" GamePlayView.PLAYER_SPEED: " + GameScreen.playerSpeed);
        GameScreen.trackWidth *= scale[2] / 1.28f;
        GameScreen.obstacleSize *= scale[2] / 1.28f;
        GameScreen.fontScale *= scale[2] / 1.28f;
        // The camera is set up after the rescaling above, so it reads the scaled values.
        GameScreen.cameraController.setupCamera();

        objectSubType = 0;
        health = 0;
        footprint = new Rect();

        // The camera distance is half the car length, taken from carSize.
        GameScreen.cameraController.distance = size[2] / 2;
    }

    public final void update()
    {
        // Movement is along local -z, scaled by frame time. A negative throttle drives the car
        // backwards.
        float playerSpeed = GameScreen.playerSpeed * GameScreen.throttle * GameScreen.deltaTime;
        // The turn rate runs from 10 at zero throttle to 8 at full throttle, for example 9 at a
        // throttle of 0.5. It is multiplied by throttle, so the car cannot turn while stopped and
        // steering flips when reversing.
        float playerTurn = (Trig.lerp(10, 8, Math.abs(GameScreen.throttle)) * GameScreen.steerInput) * GameScreen.throttle * GameScreen.deltaTime;
        transform.postTranslate(0, 0, -playerSpeed);
        TransformUtils.rotateXyz(transform, 0, -playerTurn, 0);
        heading -= playerTurn;
        TransformUtils.getTranslation(transform, position);
        // The footprint is the car's axis-aligned rectangle, used as a cheap first test before the
        // exact corner test.
        footprint.setFromCenter(position, size, heading);
        // After a hit, collisions are skipped for the next 10 updates while cooldown counts down.
        // bounds is cleared only here, and computeBounds fills it lazily at most once per update.
        if (cooldown <= 0)
        {
            bounds = null;
            /*
                PLAYER COLLISION
            */
            boolean collided = false;
            for (int i = 0; i < World.obstacles.size(); i++)
            {
                Rect rect = (Rect) World.obstacles.get(i);
                // Axis-aligned overlap is checked first, then whether any of the car's four
                // rotated corners lies strictly inside the obstacle polygon. Obstacle corners
                // reaching into the car are not tested.
                if (footprint.right > rect.left && footprint.bottom > rect.top && rect.right > footprint.left && rect.bottom > footprint.top)
                {
                    if (bounds == null)
                        bounds = computeBounds();
                    Vec2[] corners = rect.getCorners();
                    if (Trig.isInsidePolygon(bounds[0], corners) || Trig.isInsidePolygon(bounds[1], corners) || Trig.isInsidePolygon(bounds[2], corners) || Trig.isInsidePolygon(bounds[3], corners))
                    {
                        AudioSettings.sleep(500);
                        System.out.println("collision: " + rect.label);
                        // The car is pushed 0.1 back against its direction of travel: +z when
                        // driving forward along -z, and -z when reversing.
                        if (GameScreen.throttle > 0)
                        {
                            transform.postTranslate(0, 0, 0.1f);
                        }
                        else
                        {
                            transform.postTranslate(0, 0, -0.1f);
                        }
                        collided = true;
                        break;
                    }
                }
            }

            Obstacle obstacle;

            /*
                NPC COLLISION
            */
            if (!collided)
            for (int i = 0; i < World.objects.size(); i++)
            {
                SceneObject child = (SceneObject) World.objects.get(i);
                if (child.objectType == 211 && !child.culled) // obstacle
                {
                    obstacle = (Obstacle) child;
                    if (obstacle.distanceSquared < GameScreen.obstacleRange)
                    {
                        // The obstacle's footprint is refreshed here because Obstacle.update does
                        // not keep it current.
                        obstacle.footprint.setFromCenter(obstacle.position, obstacle.size, obstacle.heading);

                        if (footprint.right > obstacle.footprint.left && footprint.bottom > obstacle.footprint.top && obstacle.footprint.right > footprint.left && obstacle.footprint.bottom > footprint.top)
                        {
                            if (bounds == null)
                                bounds = computeBounds();
                            Vec2[] corners = obstacle.footprint.updateCorners();
                            if (Trig.isInsidePolygon(bounds[0], corners) || Trig.isInsidePolygon(bounds[1], corners) || Trig.isInsidePolygon(bounds[2], corners) || Trig.isInsidePolygon(bounds[3], corners))
                            {
                                AudioSettings.sleep(500);
                                System.out.println("collision: " + obstacle.name);
                                obstacle.stunTimer = 150;
                                float angle = GameScreen.player.heading;
                                // Both positions are projected onto the player's heading as z*cos
                                // + x*sin. The flag is true when the obstacle's projection is the
                                // larger one.
                                boolean obstacleBehind = GameScreen.player.position[2] * Trig.cos(angle) + GameScreen.player.position[0] * Trig.sin(angle) < obstacle.position[2] * Trig.cos(angle) + obstacle.position[0] * Trig.sin(angle);
                                // This is true when the car's heading differs from the obstacle
                                // heading plus 90 by 150 to 210 degrees.
                                boolean front = Math.abs(heading - (obstacle.heading + 90)) > 150 && Math.abs(heading - (obstacle.heading + 90)) < 210;
                                int direction = 1;
                                if (front == obstacleBehind)
                                    direction = -1;
                                // The stunned obstacle is shoved four times its speed along its
                                // local x. Positive x is the opposite way to its normal travel,
                                // and direction flips that when front equals obstacleBehind.
                                obstacle.transform.postTranslate(obstacle.speed * 4 * direction, 0, 0);
                                if (!obstacleBehind)
                                    transform.postTranslate(0, 0, 0.1f);
                                else transform.postTranslate(0, 0, -0.1f);
                                collided = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (collided)
            {
                // The damage is the larger of maxSpeed and 110 times |throttle|. On expert,
                // maxSpeed is 35, so a throttle of 0.5 costs 55 (100 becomes 45) and a throttle of
                // 0.2 still costs 35.
                int newHealth = (int)(Player2.carHealth - Math.max(GameScreen.maxSpeed, 110f * Math.abs(GameScreen.throttle)));
                // A hit that would be lethal first leaves the car at 1. Health reaches 0 and the
                // crash images load only when a lethal hit lands while health is already 1.
                if (Player2.carHealth == 1 && newHealth <= 0)
                {
                    Player2.carHealth = 0;
                    GameScreen.instance.loadCrashBitmaps(1);
                }
                else  if (Player2.carHealth != 1 && newHealth <= 0)
                {
                    Player2.carHealth = 1;
                }
                else
                {
                    Player2.carHealth = newHealth;
                }
                Notifications.stop(StatusCodes.STATUS_402);
                Notifications.stop(StatusCodes.STATUS_404);
                Notifications.play(StatusCodes.STATUS_406);
                CameraController cc = GameScreen.cameraController;
                cc.shaking = true;
                cc.shakeDuration = 500;
                cc.shakeStartTime = System.currentTimeMillis();
                cc.shakeAmount = Math.abs(GameScreen.throttle) * 3;
                if (Math.abs(GameScreen.throttle) >= 0.1f)
                {
                    // A throttle at or above 0.1 in magnitude becomes 0.1 in the opposite
                    // direction. For example, 0.6 becomes -0.1 and -0.3 becomes 0.1. The int cast
                    // of throttle/|throttle| gives the sign ±1.
                    GameScreen.throttle = (0.1f * -(int) (GameScreen.throttle / Math.abs(GameScreen.throttle)));
                }
                else GameScreen.throttle = 0;
                GameScreen.steerInput = 0f;
                GameScreen.lockInputBriefly(1000);
                // Setting cooldown to 10 ignores collisions for the next 10 updates.
                cooldown = 10;
                // This takes the current update's turn back out of heading. The transform keeps
                // the rotation.
                heading += playerTurn;
            }
        }
        else
        {
            cooldown--;
        }

        // finish trigger
        if (Math.abs(GameScreen.throttle) < 0.08f && carHealth > 0)
        {
            if (bounds == null) bounds = computeBounds();
            Rect r;
            for (int i = 0 ; i < World.parkingPlaces.size() ; ++i)
            {
                r = ((Rect) World.parkingPlaces.get(i));
                {
                    Vec2[] corners = r.getCorners();
                    // All four corners must lie strictly inside the parking rectangle, unlike the
                    // collision tests, which need only one corner.
                    if (Trig.isInsidePolygon(bounds[0], corners) &&
                            Trig.isInsidePolygon(bounds[1], corners) &&
                            Trig.isInsidePolygon(bounds[2], corners) &&
                            Trig.isInsidePolygon(bounds[3], corners))
                    {
                        GameScreen.instance.loadClearBitmaps();
                        if (30 == MapLoader.mapNumber)
                        {
                            // For map 30 the clear screen is loaded, but no unlock is saved and
                            // notifications are not stopped.
                            return;
                        }
                        //and unlock level here
                        if (MenuScreen.difficulty == 10)
                        {
                            // The counter rises only when it is at most the current map number, so
                            // replaying an earlier map unlocks nothing more. The new count is
                            // saved as a string.
                            if (GameManager.unlockedLevelsNovice <= MapLoader.mapNumber)
                            {
                                GameManager.unlockedLevelsNovice++;
                                PersistentStorage.saveValue(GameManager.noviceLevelKey,GameManager.unlockedLevelsNovice + "");
                                System.out.println("Game.unlockedLevelsForNovice: " + GameManager.unlockedLevelsNovice);
                            }
                        }
                        else if(MenuScreen.difficulty == 20)
                        {
                            if (GameManager.unlockedLevelsExpert <= MapLoader.mapNumber)
                            {
                                GameManager.unlockedLevelsExpert++;
                                PersistentStorage.saveValue(GameManager.expertLevelKey,GameManager.unlockedLevelsExpert + "");
                                System.out.println("Game.unlockedLevelsForExpert: " + GameManager.unlockedLevelsExpert);
                            }
                        }
                        else if(MenuScreen.difficulty == 30)
                        {
                            if (GameManager.unlockedLevelsMaster <= MapLoader.mapNumber)
                            {
                                GameManager.unlockedLevelsMaster++;
                                PersistentStorage.saveValue(GameManager.masterLevelKey,GameManager.unlockedLevelsMaster + "");
                                System.out.println("Game.unlockedLevelsForMaster: " + GameManager.unlockedLevelsMaster);
                            }
                        }
                        Notifications.stopAll();


                        return;
                    }
                }
            }
        }
    }

    public final void render(Graphics3D g) {
    }

    final void accelerate()
    {
        // With inverted controls, accelerate sets reversing instead. The other flag is not cleared
        // here.
        if (invertControls) GameScreen.reversing = true;
        else GameScreen.accelerating = true;
        braking = false;
    }

    final void brake()
    {
        GameScreen.accelerating = false;
        GameScreen.reversing = false;
        GameScreen.reversing = GameScreen.accelerating = false;
        braking = true;
    }

    static void toggleInvert()
    {
        invertControls = !invertControls;
    }

    /**
     * cooldown counts down the updates left before collisions are checked again. bounds caches the
     * car's four rotated corners for the current check.
     */
    private int cooldown;
    private Vec2[] bounds;
    Vec2[] trail;
    Vec2[] skidMarks;
    private Vec2[] computeBounds()
    {
        // This builds a box centred on the car in the x–z plane, with width size[0] and length
        // size[2], and rotates it by heading about its centre. A 2 by 4 car at the origin with
        // heading 0 gets corners at (±1, ±2).
        float widthW = this.size[0]   * 100 / 100;
        float lengthW = this.size[2]  * 100 / 100;
        float x = this.position[0];
        float y = this.position[2];
        float _x1 = x - widthW / 2;
        float _y1 = y - lengthW / 2;
        float _x2 = x + widthW / 2;
        float _y2 = y + lengthW / 2;
        Vec2[] rect = {
                new Vec2(_x1, _y1),
                new Vec2(_x2, _y1),
                new Vec2(_x1, _y2),
                new Vec2(_x2, _y2)
        };
        Vec2[] rectR = new Vec2[4];
        TransformUtils.rotatePoints(rect, x, y, heading, rectR);
        return rectR;
    }

}
