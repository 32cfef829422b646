package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Screen {

    public int screenId;


    public abstract void update(float f);

    public abstract void render(Graphics g);

    public abstract void keyPressed(int c);

    public abstract void keyReleased(int c);

    public abstract void pointerPressed(int i, int j, int k);

    public abstract void pointerReleased(int i, int j, int k);

    public abstract void pointerDragged(int i, int j, int k);

    public abstract void back();

    public abstract void hide();

    public abstract void resume();

    public abstract void unload();


    public void onCommand(Command c) {
    }


}
