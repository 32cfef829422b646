/*
 * Draws the on-screen driving controls over the game view: pedals, gear box and lever, a camera
 * button, the steering wheel, a dashboard panel with a steering needle, and a vertical health bar.
 * The constructor calls loadBitmaps, then places every control from the screen size and image
 * sizes. After that only setGearLeverRaised moves the lever, and paint shifts the wheel sprite.
 * Each frame, paint reads shared static state in GameScreen, Player2 and Game, and it draws
 * nothing until loadBitmaps has set loaded. The wheel frames come from a text description parsed
 * alongside a sprite sheet.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ImageFrame;
import com.taltavik.platform.ResourceLoader;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class DrivingHud
{

    /**
     * Full health-bar height, 30% of the screen height, fixed when the HUD is built.
     */
    private final int barHeight = (int)GameManager.percentOfHeight(30);    
        private Bitmap accelPedal, brakePedal, gearLever, gearBox, cameraButton;

    
    
    private Bitmap accelPedalPressed,brakePedalPressed;
 

    private Bitmap carPanel;
    private ImageFrame[] steerFrames;
    private Sprite steerWheel;
    /**
     * Frame drawn on the previous paint, used to undo that frame's offset before the new one is
     * applied.
     */
    private int lastFrame=0;
    
    Point accelPedalPos;
    Point brakePedalPos;
    private Point gearLeverPos;
    Point gearBoxPos;

    Point steerWheelPos;
    Point cameraButtonPos;
    /**
     * Wheel angle in degrees, set from outside; paint folds it into a frame and a quarter-turn
     * transform.
     */
    int steerAngle = 0;

    /**
     * Set only after loadBitmaps finishes; paint skips all drawing while it is false.
     */
    private boolean loaded;

    /**
     * Sizes cached in the constructor, so they survive unloadBitmaps.
     */
    public int accelPedalWidth, brakePedalWidth,cameraWidth,steerWidth,steerHeight;

    /**
     * The bitmaps must load before the sizes below are read. The wheel sprite starts on frame 0,
     * which matches the initial lastFrame.
     */
    DrivingHud()
    {
        loadBitmaps();
        steerWheel = new Sprite(steerFrames[0].image.image);
        accelPedalWidth = accelPedal.getWidth();
        brakePedalWidth = brakePedal.getWidth();
        cameraWidth = cameraButton.getHeight();
        steerWidth = steerWheel.getWidth();
        steerHeight = steerWheel.getHeight();
        // positions
        accelPedalPos = new Point(Trig.percent(Game.screenWidth, 2),
                                    Game.screenHeight - accelPedal.getHeight());
        // The brake starts 5% of the screen width plus the accelerator's width from the left edge.
        // Since the accelerator starts at 2%, this leaves a gap of 3% of the width between them.
        brakePedalPos = new Point(Trig.percent(Game.screenWidth, 5)
                                    + accelPedal.getWidth(),
                                    Game.screenHeight - brakePedal.getHeight());
        // The lever is centred horizontally on the gear box, with its top 45% of the box height
        // above the screen's middle, the same as the lowered position in setGearLeverRaised.
        gearLeverPos = new Point(Trig.percent(Game.screenWidth, 2)
                                    + gearBox.getWidth() / 2 - gearLever.getWidth() / 2,
                                    Game.screenHeight / 2 - Trig.percent(gearBox.getHeight(), 45));
        gearBoxPos = new Point(Trig.percent(Game.screenWidth, 2),
                                    Game.screenHeight / 2 - gearBox.getHeight() / 2);
        // The camera button and the wheel are right-aligned at 98% of the width, and the wheel
        // sits on the bottom edge.
        cameraButtonPos = new Point(Trig.percent(Game.screenWidth, 98) - cameraButton.getWidth(),
                                    Trig.percent(Game.screenHeight, 3));
        steerWheelPos = new Point(Trig.percent(Game.screenWidth, 98)
                                    - steerWheel.getWidth(), Game.screenHeight - steerWheel.getHeight());
        // From here on the sprite keeps its own position, and paint moves it relative to this
        // point.
        steerWheel.setPosition(steerWheelPos.x, steerWheelPos.y);
    }

    /**
     * Loads every control image, then builds the wheel frames from steerWheel.sprites and
     * steerWheel.png. Each <spr entry must list x, y, w, h, fx, fy, fw and fh in that order,
     * because each attribute is searched for after the previous one's closing quote.
     */
    public final void loadBitmaps()
    {
        System.out.println("LOAD HUD BITMAPS");

        accelPedal = new Bitmap("/controls/acceleratePedal.png");
        brakePedal = new Bitmap("/controls/brakePedal.png");
        accelPedalPressed = new Bitmap("/controls/acceleratePedal_pressed.png");
        brakePedalPressed = new Bitmap("/controls/brakePedal_pressed.png");
        gearLever = new Bitmap("/controls/gearLever.png");
        gearBox = new Bitmap("/controls/gearBox.png");
        cameraButton = new Bitmap("/controls/camera.png");
        carPanel = new Bitmap("/controls/car_panel.png");

        // load sprites 

         String name = "/controls/steerWheel";

        // init strings
            String sprites = ResourceLoader.readText(name + ".sprites");

            // find count
            int count = 0, last = 0;

            // Counts "<spr" entries, starting each search one character past the previous match.
            while ((last = sprites.indexOf("<spr", last + 1)) != -1)
            {
                count++;
            }

            // find scale
            int scale = 100;
            // The optional scale="N" is a percentage applied to every frame rectangle; without it
            // the sheet is used at 100%.
            int i = sprites.indexOf("scale=\"");
            if (i != -1)
            {
                i += "scale=\"".length();
                int j = sprites.indexOf("\"", i + 1);
                scale = Integer.parseInt(sprites.substring(i, j));
            }

            ImageFrame[] toReturn = new ImageFrame[count];
            Bitmap image = new Bitmap(name + ".png");

            //init metrics
            int loc = 0;

            for (int index = 0; index < count; index++)
            {
                toReturn[index] = new ImageFrame();
                int i1 = sprites.indexOf("<spr", loc);
                i1 = sprites.indexOf("x=\"", i1);
                int i2 = sprites.indexOf("\"", i1 + "x=\"".length());

                int x = Integer.parseInt(sprites.substring(i1 + "x=\"".length(), i2));

                int i3 = sprites.indexOf("y=\"", i2);
                int i4 = sprites.indexOf("\"", i3 + "y=\"".length());

                int y = Integer.parseInt(sprites.substring(i3 + "y=\"".length(), i4));

                int i5 = sprites.indexOf("w=\"", i4);
                int i6 = sprites.indexOf("\"", i5 + "w=\"".length());

                int w = Integer.parseInt(sprites.substring(i5 + "w=\"".length(), i6));

                int i7 = sprites.indexOf("h=\"", i6);
                int i8 = sprites.indexOf("\"", i7 + "h=\"".length());
                int h = Integer.parseInt(sprites.substring(i7 + "h=\"".length(), i8));

                // find offset
                int i9 = sprites.indexOf("fx=\"", i8);
                int i10 = sprites.indexOf("\"", i9 + "fx=\"".length());
                // fx and fy become the frame's drawing offset, which paint uses to keep the wheel
                // aligned.
                toReturn[index].offsetX = Integer.parseInt(sprites.substring(i9 + "fx=\"".length(), i10));

                int i11 = sprites.indexOf("fy=\"", i10);
                int i12 = sprites.indexOf("\"", i11 + "fy=\"".length());
                toReturn[index].offsetY = Integer.parseInt(sprites.substring(i11 + "fy=\"".length(), i12));

                int i13 = sprites.indexOf("fw=\"", i12);
                int i14 = sprites.indexOf("\"", i13 + "fw=\"".length());
                int fw = Integer.parseInt(sprites.substring(i13 + "fw=\"".length(), i14));

                int i15 = sprites.indexOf("fh=\"", i14);
                int i16 = sprites.indexOf("\"", i15 + "fh=\"".length());
                // With scale 50, a frame given as x=40, w=64 is cut from x=20 with width 32 of the
                // sheet.
                int fh = Integer.parseInt(sprites.substring(i15 + "fh=\"".length(), i16));

                // scale metrics
                toReturn[index].image = Bitmap.extractRegion(image, (x * scale) / 100, (y * scale) / 100, (w * scale) / 100, (h * scale) / 100);

                // Continues from the end of this entry's last attribute.
                loc = sprites.indexOf("<spr", i16);
            }

        this.steerFrames = toReturn;
        // Set only after all frames are built.
        loaded = true;
    }

    public final void unloadBitmaps()
    {
        System.out.println("UNLOAD HUD BITMAPS");

        // Cleared first so paint stops before it reaches the nulled images. The sprite, positions
        // and cached sizes are kept, so calling loadBitmaps again restores drawing.
        loaded = false;

        accelPedal = null;
        brakePedal = null;
        accelPedalPressed = null;
        brakePedalPressed = null;
        gearLever = null;
        gearBox = null;
        cameraButton = null;
        carPanel = null;
        steerFrames = null;
    }

    final void paint(Graphics g)
    {
        if (!loaded)
        {
            return;
        }

        // With the dashboard visible, draws the bottom panel and a red needle for the steering
        // input.
        if(!GameScreen.dashboardHidden)
        {
            if (carPanel != null)
            {
                Bitmap.drawImage(g, carPanel, 0, Game.screenHeight - carPanel.getHeight());
            }
            // PAINT INDICATOR
            int needleAngle =  (int)Math.abs(GameScreen.steerInput * 180);
             
            // needleAngle maps steerInput's absolute value onto 0..180 degrees, so 0.5 gives 90.
            // The needle runs from a centre at 50% width and 88.75% height to a tip at 47.75% and
            // 92.5%, both moved down 10 pixels. The tip is rotated about the centre by the
            // negative angle.
            g.setColor(255,0,0);
            int centerX = (int) GameManager.percentOfWidth(50);
            int centerY = (int) GameManager.percentOfHeight(88.75f);
            int tipX = (int) GameManager.percentOfWidth(47.75f);
            int tipY = (int) GameManager.percentOfHeight(92.5f);
             
            centerY+=10;
            tipY+=10;
            
            int x1 =(int)Trig.rotateX(centerX, centerY, tipX, tipY, -needleAngle);
            int y1 =(int)Trig.rotateY(centerX, centerY, tipX, tipY, -needleAngle);

            g.drawLine(centerX,centerY,x1,y1);
        }


        // The accelerator shows as pressed for both forward and reverse driving.
        if (GameScreen.accelerating ||GameScreen.reversing)
        {
            if (accelPedalPressed != null)
            {
                Bitmap.drawImage(g, accelPedalPressed,accelPedalPos.x, accelPedalPos.y);
            }
        }
        else
        {
            if (accelPedal != null)
            {
                Bitmap.drawImage(g, accelPedal, accelPedalPos.x, accelPedalPos.y);
            }
        }

        // The brake image follows the player's braking flag.
        if (GameScreen.player.braking)
        {
            if (brakePedalPressed != null)
            {
                Bitmap.drawImage(g, brakePedalPressed, brakePedalPos.x, brakePedalPos.y);
            }
        }
        else if (brakePedal != null)
        {
            Bitmap.drawImage(g, brakePedal,brakePedalPos.x, brakePedalPos.y);
        }

        if (gearBox != null)
        {
            Bitmap.drawImage(g, gearBox, gearBoxPos.x, gearBoxPos.y);
        }

        // The lever is drawn after the box so it appears on top.
        if (gearLever != null)
        {
            Bitmap.drawImage(g, gearLever, gearLeverPos.x, gearLeverPos.y);
        }

        if (cameraButton != null)
        {
            Bitmap.drawImage(g, cameraButton, cameraButtonPos.x, cameraButtonPos.y);
        }
                // PAINT HEALTH BAR
            int curBarHeight = (Player2.carHealth * barHeight) / Player2.maxCarHealth;            
            // Draws a white frame 2 pixels larger on each side than the full bar, whose bottom
            // sits at half the screen height. The red fill grows upward from that bottom. Health
            // is multiplied before dividing so integer division keeps precision: health 50 of 100
            // with barHeight 96 gives 48 pixels.
            Bitmap.fillRectColor(g, (int)GameManager.percentOfWidth(95)-2, (int)GameManager.percentOfHeight(50)-2-barHeight, (int)GameManager.percentOfWidth(2)+4, barHeight+4, 255,255,255);
            Bitmap.fillRectColor(g, (int)GameManager.percentOfWidth(95), (int)GameManager.percentOfHeight(50)-curBarHeight, (int)GameManager.percentOfWidth(2), curBarHeight, 255,0,0);
        
        // The wheel is drawn last, on top of the other controls.
        if (steerWheel != null && steerFrames != null)
        {
            int angle = (int) Trig.normalizeAngle(steerAngle);
            // Frames cover one quarter turn in 10-degree steps, and the sprite transform adds the
            // whole quarter turns. Angle 135 gives key 4 (45 / 10) with TRANS_ROT90. Angles from 0
            // to 359 give keys 0 to 8, so the sheet needs at least nine entries.
            int key = (angle % 90) / 10;

            steerWheel.setImage(steerFrames[key].image.image,
                    steerFrames[key].image.image.getWidth(),
                    steerFrames[key].image.image.getHeight());

            int x2 = steerWheel.getX();
            int y2 = steerWheel.getY();

            if (angle >= 270)
            {
                steerWheel.setTransform(Sprite.TRANS_ROT270);
            }
            else if (angle >= 180)
            {
                steerWheel.setTransform(Sprite.TRANS_ROT180);
            }
            else if (angle >= 90)
            {
                steerWheel.setTransform(Sprite.TRANS_ROT90);
            }
            else
            {
                steerWheel.setTransform(Sprite.TRANS_NONE);
            }

            // Shifts the sprite by the change in offset from the previous frame to the new one.
            // Its position therefore stays at steerWheelPos plus the current frame's offset minus
            // frame 0's. For example, offsets of 0 and then 3 move it 3 pixels right, and it moves
            // back on return.
            int x3 = x2+ steerFrames[key].offsetX - steerFrames[lastFrame].offsetX;
            int y3 = y2+ steerFrames[key].offsetY - steerFrames[lastFrame].offsetY;

            steerWheel.setPosition(x3, y3);
            lastFrame = key;
            steerWheel.paint(g);
        }
    }

    /**
     * When raised, the lever's top sits 17% of the box height below the screen's middle; otherwise
     * it returns to the constructor's position, 45% above. Does nothing once the gear box image is
     * unloaded.
     */
    final void setGearLeverRaised(boolean raised)
    {
        if (gearBox == null)
        {
            return;
        }

        if (raised)
        {
            gearLeverPos.y = Game.screenHeight / 2 + Trig.percent(gearBox.getHeight(), 17);
        }
        else
        {
            gearLeverPos.y = Game.screenHeight / 2 - Trig.percent(gearBox.getHeight(), 45);
        }
    }
        /**
         * Drops the images, the wheel sprite and every position. Positions are set only in the
         * constructor, so calling loadBitmaps later does not bring them back.
         */
        final void release()
    {
        	brakePedalPressed  =null;
        	accelPedalPressed   =null;
        	cameraButton  =null;
    
        	gearBox  =null;
        	gearLever  =null;
        	brakePedal  =null;
        	accelPedal  =null;
    
        	steerFrames  =null;
        	steerWheel   =null;
    
        	cameraButtonPos =null;
        	steerWheelPos  =null;
        	gearBoxPos =null;
        	gearLeverPos =null;
        	brakePedalPos =null;
        	accelPedalPos =null;
    }
}
