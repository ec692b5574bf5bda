import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: shows the stage's canvas.
 */
public class Etap0Midlet extends MIDlet
{
 Etap0Canvas canvas;

 protected void startApp()
 {
 // startApp also runs on resume, when the stage goes on as it was
 if (canvas==null)
  canvas=new Etap0Canvas();
 Display.getDisplay(this).setCurrent(canvas);
 }

 protected void pauseApp()
 {
 }

 protected void destroyApp(boolean unconditional)
 {
 }
}
