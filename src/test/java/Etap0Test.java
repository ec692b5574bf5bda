/*
 * Drives the stage's MIDlet in a headless MicroEmulator and checks it through static handles to
 * its display, canvas and Etap0, which all tests share. Keys go in through the display as press
 * and release pairs, and each helper waits until a frame has taken them. State is read under
 * Etap0's lock, which the canvas also holds around each frame and each key, so a read never lands
 * in the middle of a frame. Because the tests share one running stage in name order, the platform
 * position and stage state each test expects are what the test before it left. Only the tests that
 * build their own Etap0 or text box stand apart from this chain.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The jobs of the stage, through its MIDlet started headless with keys sent as the phone sends
 * them. The tests run in name order, each going on from the state the one before left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Etap0Test {
    static DisplayAccess display;
    static Etap0Canvas canvas;
    static Etap0 etap0;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Loading with the system class loader lets the casts below to Etap0Midlet succeed, since
        // the emulator and the test then see the same classes; the 240 by 320 size is what the
        // first test asserts.
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "Etap0Midlet"});
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        canvas = ((Etap0Midlet) MIDletBridge.getCurrentMIDlet()).canvas;
        etap0 = canvas.etap0;
        // setCurrent may not have taken effect yet when Headless.main returns, so this waits for
        // the canvas to be shown.
        waitFor(() -> display.getCurrent() == canvas);
    }

    /** Polls a condition, read between frames, for up to 20 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Holding etap0 here means the condition is never read while run1 or a key handler is
            // halfway through.
            synchronized (etap0) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            // The deadline is checked after the condition, so a condition that turns true just at
            // the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Presses and releases a key, each time waiting for the frame that takes it. */
    static void key(char digit, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            display.keyPressed(digit);
            display.keyReleased(digit);
            CountDownLatch delivered = new CountDownLatch(1);
            // The latch counts down when the display's event thread runs this queued call, and the
            // wait below then looks for the key to be cleared by the frame that took it.
            display.getDisplay().callSerially(delivered::countDown);
            assertTrue(delivered.await(20, TimeUnit.SECONDS));
            waitFor(() -> etap0.etap0data.keyCode1 == 0);
        }
    }

    static void key(char digit) throws InterruptedException {
        key(digit, 1);
    }

    /**
     * obj[0] is the sprite that the movement keys shift, so x() and y() give the platform's
     * position.
     */
    static int x() {
        return etap0.obj[0].getX();
    }

    static int y() {
        return etap0.obj[0].getY();
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB returns ARGB values, so masking off the alpha lets the checks compare plain
        // 0xRRGGBB colours.
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * getDeclaredField reads the private fields of MultiLineText, such as StringLines, textheight
     * and y0. It looks only in the object's own class, not in its superclasses.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void j1StartDrawsTheMap() throws Exception {
        assertEquals(240, canvas.getWidth());
        assertEquals(320, canvas.getHeight());
        assertEquals(1, etap0.glob[1]);
        assertEquals(5, etap0.obj[1].getFrame());

        Image screen = Image.createImage(240, 320);
        canvas.paint(screen.getGraphics());
        assertEquals(0x000000, pixel(screen, 239, 10));  // past the background at x -1
        assertEquals(0x000000, pixel(screen, 120, 300));
        assertEquals(0x406080, pixel(screen, 120, 20));   // tile 1 of fon0-0.txt
        assertEquals(0xE0C020, pixel(screen, 94, 190));   // platform
        assertEquals(0x30A030, pixel(screen, 7, 96));     // rod
        assertEquals(0xC03030, pixel(screen, 205, 208));  // locks
    }

    @Test
    public void j1StartTimerFiresOnALateFirstFrame() throws Exception {
        // A 50 ms gap between init and the first run1 must still bring the stage to the same
        // start: glob[1] is 1 and obj[1] shows frame 5.
        Etap0 late = new Etap0();
        late.init();
        Thread.sleep(50);
        late.run1();
        assertEquals(1, late.glob[1]);
        assertEquals(5, late.obj[1].getFrame());
    }

    @Test
    public void j2MovePlatform() throws Exception {
        // Each key moves the platform 5 px, and the opposite key undoes the move, so the platform
        // ends where it began.
        int x = x(), y = y();
        key('4');
        assertEquals(x - 5, x());
        key('6');
        assertEquals(x, x());
        key('2');
        assertEquals(y - 5, y());
        key('8');
        assertEquals(y, y());
    }

    @Test
    public void j2PlatformStopsAtItsBounds() throws Exception {
        // Each count asks for more than the bounds allow, since 20 × 5 is 100 px to the left, so x
        // stops at 24 and 239 and y stops at 235 and 165.
        key('4', 20);
        assertEquals(24, x());
        key('6', 45);
        assertEquals(239, x());
        key('8', 15);
        assertEquals(235, y());
        key('2', 20);
        assertEquals(165, y());
    }

    @Test
    public void j3TurnLocks() throws Exception {
        int frame = etap0.obj[2].getFrame();
        key('3');
        // The '3' key moves the lock frame on by one and wraps to 0 after the last frame of the
        // sequence.
        assertEquals((frame + 1) % etap0.obj[2].getFrameSequenceLength(), etap0.obj[2].getFrame());
    }

    @Test
    public void j4OpenShutter() throws Exception {
        key('5');
        assertEquals(2, etap0.glob[1]);
        assertEquals(1, etap0.obj[0].getFrame());
        assertEquals(x(), etap0.obj[1].getX());
        int x = x();
        key('4');
        assertEquals(x, x());
    }

    @Test
    public void j5TakeAndStackLoad() throws Exception {
        assertEquals(2, etap0.glob[1]);
        synchronized (etap0) {
            etap0.glob1[2] = 12345;  // in no sensor range
        }
        waitFor(() -> etap0.glob[2] != 12345);  // the lamp's draw at the next 10 s mark
        assertTrue(Math.abs(etap0.glob[2]) < 860);
        synchronized (etap0) {
            // The write is made only if the stage is still in state 2, because a frame may have
            // moved it on since the last read.
            if (etap0.glob[1] == 2) {
                etap0.glob1[2] = -375;  // in sensor range 1
            }
        }
        waitFor(() -> etap0.glob[1] == 3);
        assertTrue(etap0.glob[3] > 0);
        int y0 = y();
        long start = System.currentTimeMillis();
        waitFor(() -> y() == y0 - 1);  // the load moves up 1 px on each whole second
        assertTrue(System.currentTimeMillis() - start < 1500);
        // There are at most 40 presses, and the loop stops as soon as glob[1] leaves 3. Each press
        // must lower the load by at least 2 px net.
        for (int i = 0; i < 40 && etap0.glob[1] == 3; i++) {
            int y = y();
            key('5');
            assertTrue(etap0.glob[1] != 3 || y() >= y + 2);  // 3 down, 1 up on a whole second
        }
        assertEquals(1, etap0.glob[1]);
        assertEquals(0, etap0.glob[3]);
        assertEquals(0, etap0.obj[0].getFrame());
        assertTrue(y() > 220);
    }

    @Test
    public void j6TextBoxWrapsClipsAndScrolls() throws Exception {
        Image image = Image.createImage(100, 60);
        Graphics g = image.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 100, 60);
        g.setColor(0x000000);
        String text = "one two three four five six seven eight nine ten wwwwwwwwwwwwwwwwwwww";
        // MultiLineText is an inner class, so it is built from the running etap0 instance.
        Etap0.MultiLineText box = etap0.new MultiLineText();
        box.SetTextPar(0, 0, 60, 30, 5, Font.SIZE_SMALL, Font.STYLE_PLAIN, Font.FACE_SYSTEM, g, text);

        Vector<?> lines = (Vector<?>) field(box, "StringLines");
        StringBuilder joined = new StringBuilder();
        for (Object line : lines) {
            // Every line must be narrower than the 60 px box, so the long run of w's has to be
            // broken in the middle of the word.
            assertTrue(line + " is too wide", g.getFont().stringWidth(line.toString()) < 60);
            joined.append(line);
        }
        // Once the spaces are removed, the joined lines equal the text, so wrapping neither lost
        // nor added any characters.
        assertEquals(text.replace(" ", ""), joined.toString().replace(" ", ""));
        assertTrue(lines.size() > 4);

        box.DrawMultStr();
        boolean drawn = false;
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 60; y++) {
                if (pixel(image, x, y) != 0xFFFFFF) {
                    assertTrue("drawn outside the box at " + x + "," + y, x < 60 && y < 30);
                    drawn = true;
                }
            }
        }
        assertTrue(drawn);
        // After drawing, the clip height is back to the full 60 px of the image.
        assertEquals(60, g.getClipHeight());

        // The lowest scroll offset is the box height of 30 minus the text height, which is
        // negative when the text is taller than the box.
        int bottom = 30 - (Integer) field(box, "textheight");
        for (int i = 0; i < 10; i++) {
            box.PageDown();
        }
        assertEquals(bottom, field(box, "y0"));
        box.MoveUp();
        assertEquals(bottom + 5, field(box, "y0"));
        for (int i = 0; i < 10; i++) {
            box.PageUp();
        }
        // PageUp stops at offset 0, and MoveDown then moves the text up by one 5 px step to -5.
        assertEquals(0, field(box, "y0"));
        box.MoveDown();
        assertEquals(-5, field(box, "y0"));
    }
}
