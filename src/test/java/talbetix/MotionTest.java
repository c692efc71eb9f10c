/*
 * Runs a BshAccel, an AccelHandler or the DotPanel on daemon threads without a display, waits a
 * fixed time or until a condition holds, then stops the thread and checks the Coords. JUnit builds
 * a new instance for each test, so x, y and panel start fresh every time.
 */
package talbetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import org.junit.Test;

/**
 * The student's rule, its handler and the panel's own loop, without a display.
 */
public class MotionTest{

  /**
   * Polls every millisecond for up to three seconds and returns false on timeout, so a stuck loop
   * fails the assertion instead of hanging the test.
   */
  static boolean waitFor(BooleanSupplier done) throws InterruptedException{
    for(long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; )
      if(done.getAsBoolean())
        return true;
      else
        Thread.sleep(1);
    return false;
  }

  static Thread start(Runnable r){
    Thread t = new Thread(r);
    // Daemon, so a thread that is never stopped cannot keep the JVM running.
    t.setDaemon(true);
    t.start();
    return t;
  }

  @Test
  public void ruleTakesAnExpressionAndGivesZeroOnErrors(){
    // With pos 100, -pos/20 gives -5; a syntax error and empty code are both expected to give 0.
    assertEquals(-5, new BshAccel("", "-pos/20").act(100, 0, 0, 190, 0), 0);
    assertEquals(0, new BshAccel("", "return pos +;").act(100, 0, 0, 190, 0), 0);
    assertEquals(0, new BshAccel("", "").act(100, 0, 0, 190, 0), 0);
  }

  @Test
  public void handlerGoesOnAfterARefusedPosition() throws Exception{
    final Coord x = new Coord();
    // The first step returns 1000, expected to be refused as a position; the second returns 2, so
    // reaching 2 shows the handler kept looping.
    Thread t = start(new AccelHandler(x, new BshAccel("int n = 0;", "n++; return n == 1 ? 1000 : n;")));
    assertTrue(waitFor(() -> x.getPos() >= 2));
    t.stop();
  }

  private Coord x = new Coord(), y = new Coord();
  private DotPanel panel = new DotPanel(x, y);

  private void runPanel(int millis) throws InterruptedException{
    Thread t = start(panel);
    Thread.sleep(millis);
    t.stop();
  }

  @Test
  public void speedCapKeepsTheDirection() throws Exception{
    x.setVel(80);
    y.setVel(-80);
    runPanel(100);
    // (80, -80) has a speed of about 113; the cap is expected to bring it to 60 while y stays the
    // negative of x.
    assertEquals(60, Math.sqrt(x.getVel()*x.getVel() + y.getVel()*y.getVel()), 1e-9);
    assertEquals(-x.getVel(), y.getVel(), 1e-9);
  }

  @Test
  public void wallsWrapHoldAndBounceTheDot() throws Exception{
    x.setPos(180);
    x.setVel(23);
    runPanel(200);
    assertEquals(190, x.getPos(), 0);

    x.setPos(180);
    panel.setWrap(true);
    runPanel(200);
    assertTrue(x.getPos() < 0);

    // bouncing after the panel shrinks to under a third of its width
    panel.setSize(1400, 400);
    // Set while the panel is 1400 wide, then the panel shrinks to 400, leaving the dot far outside
    // its walls.
    x.setPos(600);
    panel.setSize(400, 400);
    panel.setWrap(false);
    panel.setBounce(true);
    runPanel(200);
    assertTrue(Math.abs(x.getPos()) <= 190);
  }

  @Test
  public void circleStepScalesEachAxisByItsOwnSize() throws Exception{
    panel.setSize(800, 400);
    panel.setCirc(true);
    x.setPos(282);
    x.setVel(10);
    runPanel(300);
    assertTrue(x.getPos() > 290);
  }

  @Test
  public void circleMirrorsTheDotInsideTheWalls() throws Exception{
    panel.setCirc(true);
    x.setPos(180);
    x.setVel(20);
    Thread t = start(panel);
    // the first step takes it to 180 + 20*0.595 = 191.9, past the ellipse's 190
    assertTrue(waitFor(() -> x.getVel() < 0));
    Thread.sleep(10);
    // The mirrored position is 380 - 191.9 = 188.1.
    assertEquals(2*190 - 191.9, x.getPos(), 1e-9);
    Thread.sleep(1000);
    assertTrue(t.isAlive());
    assertTrue(Math.abs(x.getPos()) <= 190);
    t.stop();

    // a path that grazes the ellipse oversteps it by more than a chord
    x.setPos(50);
    y.setPos(183);
    x.setVel(-60);
    y.setVel(15);
    t = start(panel);
    Thread.sleep(1000);
    assertTrue(t.isAlive());
    assertTrue(Math.abs(x.getPos()) <= 190 && Math.abs(y.getPos()) <= 190);
    t.stop();
  }
}
