/*
 * Builds the real frames on the event thread and drives them with synthetic events sent through
 * dispatchEvent, then checks the Coords, the panel's flags, which frames are showing, or the
 * colours painted. Helpers find components by type or label, wait for queued events, and turn
 * centred coordinates into pixels. Every frame is disposed after each test, so a frame found by
 * title belongs to the current test.
 */
package talbetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;

/**
 * The windows as the program joins them, driven on the event thread as a user's presses are.
 * These need a display (xvfb-run on a machine without one).
 */
public class WindowsTest{
  private Coord x = new Coord(), y = new Coord();

  @After
  public void closeAll(){
    // Frame.getFrames also returns the frames made by Talbetix.main, so those are disposed here
    // too.
    for(Frame f : Frame.getFrames())
      f.dispose();
  }

  /** Waits until the events that are queued now, and those they post, are handled. */
  private static void settle() throws Exception{
    // Events posted while the queued ones run land behind the first empty task, so the second call
    // waits for them as well.
    EventQueue.invokeAndWait(() -> {});
    EventQueue.invokeAndWait(() -> {});
  }

  /**
   * Depth-first, in each container's add order; callers index the result, so in a CodeFrame the
   * first TextArea is the fields area and the second the code area.
   */
  private static Vector<Component> all(Container c, Class<?> kind){
    Vector<Component> found = new Vector<>();
    for(Component child : c.getComponents()){
      if(kind.isInstance(child))
        found.add(child);
      if(child instanceof Container)
        found.addAll(all((Container)child, kind));
    }
    return found;
  }

  /**
   * Only buttons and checkboxes match, by exact label; no match fails the test.
   */
  private static Component named(Container c, String label){
    for(Component b : all(c, Component.class))
      if((b instanceof Button && ((Button)b).getLabel().equals(label))
          || (b instanceof Checkbox && ((Checkbox)b).getLabel().equals(label)))
        return b;
    throw new AssertionError("no " + label);
  }

  private static Frame shown(String title){
    for(Frame f : Frame.getFrames())
      if(f.isShowing() && f.getTitle().equals(title))
        return f;
    return null;
  }

  private static void press(Container c, String label) throws Exception{
    final Component b = named(c, label);
    EventQueue.invokeAndWait(() -> {
      if(b instanceof Button)
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
      else{
        // The state is flipped before the event is sent, as after a real click, so the listener
        // reads the new state.
        Checkbox box = (Checkbox)b;
        box.setState(!box.getState());
        box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, label,
            box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
      }
    });
  }

  private static void choose(final Choice c, final String item) throws Exception{
    EventQueue.invokeAndWait(() -> {
      // select does not fire item listeners, so the event is sent by hand.
      c.select(item);
      c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    });
  }

  /** Clicks the panel at centred coordinates (gX, gY). */
  private static void click(final DotPanel p, int gX, int gY, final int button) throws Exception{
    // The inverse of the panel's click mapping: on a 400 by 400 panel, (50, 30) becomes pixel
    // (250, 170).
    final int px = gX + p.curWidth()/2, py = p.curHeight()/2 - gY;
    EventQueue.invokeAndWait(() -> p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED,
        0, 0, px, py, 1, false, button)));
  }

  private static boolean drawn(final DotPanel p, Color color) throws Exception{
    final BufferedImage img = new BufferedImage(p.curWidth(), p.curHeight(),
        BufferedImage.TYPE_INT_RGB);
    // Painted on the event thread into an image of the panel's current size; a single pixel of
    // exactly that colour counts as drawn.
    EventQueue.invokeAndWait(() -> p.paint(img.getGraphics()));
    for(int i = 0; i < img.getWidth(); i++)
      for(int j = 0; j < img.getHeight(); j++)
        if(img.getRGB(i, j) == color.getRGB())
          return true;
    return false;
  }

  /** A null handler gives the Etch-a-Sketch frame, as DotFrame(x, y) does. */
  private DotFrame frame(final AccelHandler xh, final AccelHandler yh) throws Exception{
    final DotFrame[] f = new DotFrame[1];
    // Built on the event thread and then settled, so events posted while building are handled
    // before the test acts.
    EventQueue.invokeAndWait(() -> f[0] = new DotFrame(xh, yh, x, y));
    settle();
    return f[0];
  }

  private static DotPanel panel(Frame f){
    return (DotPanel)all(f, DotPanel.class).get(0);
  }

  @Test
  public void startsTheProgramAndTheEtchFrame() throws Exception{
    // main only queues the start, so settle waits for the windows to appear.
    Talbetix.main(new String[0]);
    settle();
    assertNotNull(shown("X Rule"));
    assertNotNull(shown("Y Rule"));
    DotPanel p = panel(shown("Talbetix"));
    assertEquals(p.getHeight(), p.curHeight());
    assertEquals(p.getWidth(), p.curWidth());

    Talbetix.main(new String[]{"etch"});
    settle();
    assertNotNull(shown("Etch-a-Sketch Drawing"));
    assertNotNull(shown("Advanced Environment Options"));
    assertNotNull(shown("Reset Menu"));
  }

  @Test
  public void loadedRuleMovesEachAxisByItsOwnCopy() throws Exception{
    AccelHandler xh = new AccelHandler(x, new Dummy()), yh = new AccelHandler(y, new Dummy());
    CodeFrame rule = new CodeFrame("X Rule", xh, yh);
    ((TextArea)all(rule, TextArea.class).get(0)).setText("int n = 0;");
    ((TextArea)all(rule, TextArea.class).get(1)).setText("n++; return n;");
    // Ticked before Load, so both handlers are expected to get the rule.
    press(rule, "Use as both rules");
    press(rule, "Load");

    Thread yt = MotionTest.start(yh);
    assertTrue(MotionTest.waitFor(() -> y.getPos() >= 3));
    yt.stop();
    Thread xt = MotionTest.start(xh);
    assertTrue(MotionTest.waitFor(() -> x.getPos() != 0));
    xt.stop();
    // y ran first and reached 3; x's first step giving 1 shows its counter n started at 0, not
    // where y's stopped.
    assertEquals(1, x.getPos(), 0);
  }

  @Test
  public void clicksMoveTheDotOrAddGravity() throws Exception{
    DotFrame f = frame(null, null);
    DotPanel p = panel(f);
    click(p, 50, 30, MouseEvent.BUTTON1);
    assertEquals(50, x.getPos(), 0);
    assertEquals(30, y.getPos(), 0);

    // A point two pixels below the top edge; the asserts below expect it refused, and the catch
    // puts x back as well.
    click(p, 60, p.curHeight()/2 - 2, MouseEvent.BUTTON1);
    p.setCirc(true);
    // Outside the ellipse in circle mode, so the old position is restored.
    click(p, -180, 150, MouseEvent.BUTTON1);
    assertEquals(50, x.getPos(), 0);
    assertEquals(30, y.getPos(), 0);

    p.setCirc(false);
    // A right click adds gravity without moving the dot; painting for 300 ms is expected to pull
    // it right, past 50.
    click(p, 100, 30, MouseEvent.BUTTON3);
    assertEquals(50, x.getPos(), 0);
    f.beginPainting();
    Thread.sleep(300);
    f.suspendPainting();
    assertTrue(x.getPos() > 50);
  }

  @Test
  public void setButtonTakesEachNumberByMode() throws Exception{
    DotFrame f = frame(new AccelHandler(x, new Dummy()), new AccelHandler(y, new Dummy()));
    f.showAdvEnv();
    Frame adv = shown("Advanced Environment Options");
    Vector<Component> fields = all(adv, TextField.class);
    Choice mode = (Choice)all(adv, Choice.class).get(0);

    choose(mode, "Velocity");
    ((TextField)fields.get(0)).setText("12");
    ((TextField)fields.get(1)).setText("");
    // In Velocity mode, 12 goes to x's velocity; the empty y field fails to parse, so y is
    // unchanged and no position moves.
    press(adv, "Set");
    assertEquals(12, x.getVel(), 0);
    assertEquals(0, y.getVel(), 0);
    assertEquals(0, x.getPos(), 0);

    choose(mode, "Position");
    ((TextField)fields.get(0)).setText("500");
    ((TextField)fields.get(1)).setText("-20");
    // Each axis is set on its own: 500 is refused for x, leaving 0, while -20 applies to y.
    press(adv, "Set");
    assertEquals(0, x.getPos(), 0);
    assertEquals(-20, y.getPos(), 0);
  }

  @Test
  public void togglesSetTheWallsAndCircleOnlyInsideTheEllipse() throws Exception{
    DotFrame f = frame(null, null);
    DotPanel p = panel(f);
    f.showAdvEnv();
    Frame adv = shown("Advanced Environment Options");
    press(adv, "Bounce");
    press(adv, "Wrap");
    assertTrue(p.getBounce() && p.getWrap());

    x.setPos(-170);
    y.setPos(150);
    // (-170, 150) lies outside the ellipse, so the box is expected to untick itself and leave
    // circle off.
    press(adv, "Circle");
    assertFalse(p.getCirc());
    assertFalse(((Checkbox)named(adv, "Circle")).getState());
    x.setPos(0);
    press(adv, "Circle");
    assertTrue(p.getCirc());
  }

  @Test
  public void resetMenuClearsAndResets() throws Exception{
    DotFrame f = frame(null, null);
    DotPanel p = panel(f);
    click(p, 50, 30, MouseEvent.BUTTON1);
    click(p, -60, -60, MouseEvent.BUTTON3);
    // Red marks the drawn path and blue the gravity points, as the clear checks below show.
    assertTrue(drawn(p, Color.red) && drawn(p, Color.blue));

    f.showResetMenu();
    Frame menu = shown("Reset Menu");
    press(menu, "Clear Lines");
    assertFalse(menu.isVisible());
    assertFalse(drawn(p, Color.red));
    assertTrue(drawn(p, Color.blue));
    press(menu, "Clear Gravity");
    assertFalse(drawn(p, Color.blue));

    x.setVel(5);
    press(menu, "Reset Position");
    assertEquals(0, x.getPos(), 0);
    assertEquals(0, x.getVel(), 0);
    assertEquals(0, y.getPos(), 0);

    click(p, 50, 30, MouseEvent.BUTTON1);
    click(p, -60, -60, MouseEvent.BUTTON3);
    y.setVel(5);
    press(menu, "Reset All");
    assertEquals(0, x.getPos(), 0);
    assertEquals(0, y.getVel(), 0);
    assertFalse(drawn(p, Color.red) || drawn(p, Color.blue));
  }
}
