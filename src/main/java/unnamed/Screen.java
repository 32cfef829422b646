/*
 * Contract for 2D game screens: frame update and render, key and pointer input, and lifecycle
 * calls for back, hide, resume and unload. Only onCommand has a default, which does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Screen {

    public int screenId;


    public abstract void update(float deltaTime);

    public abstract void render(Graphics g);

    public abstract void keyPressed(int keyCode);

    public abstract void keyReleased(int keyCode);

    public abstract void pointerPressed(int pointerId, int x, int y);

    public abstract void pointerReleased(int pointerId, int x, int y);

    public abstract void pointerDragged(int pointerId, int x, int y);

    public abstract void back();

    public abstract void hide();

    public abstract void resume();

    public abstract void unload();


    public void onCommand(Command c) {
    }


}
