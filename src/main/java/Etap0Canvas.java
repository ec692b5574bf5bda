import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas of the stage: builds Etap0, runs its frames in a thread, draws it and hands
 * it the phone's keys.
 */
public class Etap0Canvas extends Canvas implements Runnable
{
 Etap0 etap0;

 Etap0Canvas()
 {
 setFullScreenMode(true);
 etap0=new Etap0();
 etap0.init();
 etap0.run1();
 new Thread(this).start();
 }

 public void run()      // game loop
 {
 while (true)
  {
  repaint();
  serviceRepaints();
  try {
   Thread.sleep(20);
  } catch (InterruptedException e) {
  }
  // A key is taken whole, never between events() and the end of the frame that clears it.
  synchronized (etap0)
   {
   etap0.run1();
   }
  }
 }

 protected void paint(Graphics g)
 {
 etap0.paint0(g,getWidth(),getHeight());
 etap0.paint1(g);
 }

 protected void keyPressed(int keyCode)
 {
 synchronized (etap0)
  {
  etap0.keyPressed(keyCode);
  }
 }

 protected void keyReleased(int keyCode)
 {
 synchronized (etap0)
  {
  etap0.keyReleased(keyCode);
  }
 }
}
