package com.taltavik.platform;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.AdCanvas;
import unnamed.AdData;
import unnamed.AudioSettings;
import unnamed.Game;
import unnamed.GestureHandler;
import unnamed.LightController;
import unnamed.MultiTouchSupport;
import unnamed.SensorBridge;

/** The MIDlet the phone starts: creates and joins the platform parts and shows the phone's own dialogs. */
public final class GameMIDlet extends MIDlet implements CommandListener {
    public static GameMIDlet instance;
    public Display display;
    public GameCanvas gameCanvas;
    public Random random;
    public GestureDetector myGesture;
    public boolean isMultitouchEnabled;
    public boolean isSecondaryMultitouchEnabled;

    private LightController lights;
    private SensorBridge sensor;
    private Command firstCommand;
    private Command secondCommand;
    private int choice;
    private TextField feedbackText;
    private Command sendCommand;
    private Command feedbackBackCommand;

    public void startApp() {
        if (instance == null) {
            instance = this;
            display = Display.getDisplay(this);
            random = new Random();
            new PersistentStorage();
            gameCanvas = new GameCanvas(this);
            display.setCurrent(gameCanvas);
            new AdCanvas();
            myGesture = new GestureDetector();
            gameCanvas.initialize();
            GestureHandler.initGestures();
        }
        try {
            lights = LightController.create();
            lights.start();
        } catch (ClassNotFoundException e) {
            System.out.println(e.getMessage());
        }
        try {
            sensor = SensorBridge.create();
            sensor.start();
        } catch (ClassNotFoundException e) {
            System.out.println(e.getMessage());
        }
    }

    public void pauseApp() {
        stopDevices();
    }

    public void destroyApp(boolean unconditional) {
        stopDevices();
        if (GestureHandler.instance != null) {
            GestureHandler.instance.unregister();
        }
        disableMultitouch();
    }

    private void stopDevices() {
        if (lights != null) {
            lights.stop();
        }
        if (sensor != null) {
            sensor.stop();
        }
    }

    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public final int getWidth() {
        return gameCanvas.getWidth();
    }

    public final int getHeight() {
        return gameCanvas.getHeight();
    }

    public final boolean isTouchSupported() {
        return gameCanvas.hasPointerEvents();
    }

    public final void enableMultitouch() {
        isMultitouchEnabled = MultiTouchSupport.initialize();
    }

    public final void disableMultitouch() {
        if (isMultitouchEnabled) {
            MultiTouchSupport.instance.unregister();
        }
        isMultitouchEnabled = false;
    }

    public final void dataReceived(double x, double y, double z, double min, double max) {
        Game.onAccelerometer(x, y, z, min, max);
    }

    public final int showOptionsDialog(String title, String message, String first, String second) {
        return showOptionsDialog(title, null, message, first, second);
    }

    // Holds the calling thread until one of the two choices is pressed; returns 1 or 2.
    public final int showOptionsDialog(String title, Bitmap image, String text, String first, String second) {
        Alert alert = new Alert(title, text, image == null ? null : image.image, null);
        alert.setTimeout(Alert.FOREVER);
        firstCommand = new Command(first, Command.OK, 1);
        secondCommand = new Command(second, Command.CANCEL, 1);
        alert.addCommand(firstCommand);
        alert.addCommand(secondCommand);
        alert.setCommandListener(this);
        synchronized (this) {
            choice = 0;
            display.setCurrent(alert);
            while (choice == 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
        display.setCurrent(gameCanvas);
        return choice;
    }

    public final boolean showYesNoDialog(String title, String message) {
        return showOptionsDialog(title, message, "Yes", "No") == 1;
    }

    public final void showFeedbackForm() {
        Form feedbackForm = new Form("Feedback");
        feedbackText = new TextField("Your feedback", "", 500, TextField.ANY);
        feedbackForm.append(feedbackText);
        sendCommand = new Command("Send", Command.OK, 1);
        feedbackBackCommand = new Command("Back", Command.BACK, 1);
        feedbackForm.addCommand(sendCommand);
        feedbackForm.addCommand(feedbackBackCommand);
        feedbackForm.setCommandListener(this);
        display.setCurrent(feedbackForm);
    }

    final void submitFeedback() {
        AudioSettings.httpRequest("http://www.studio.example/feedback.php", "feedback=" + AdData.urlEncode(feedbackText.getString()));
        display.setCurrent(gameCanvas);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == firstCommand || c == secondCommand) {
            synchronized (this) {
                choice = c == firstCommand ? 1 : 2;
                notifyAll();
            }
        } else if (c == sendCommand) {
            new FeedbackThread(this).start();
        } else {
            // Back of the feedback form, Close of the error alert
            display.setCurrent(gameCanvas);
        }
    }
}
