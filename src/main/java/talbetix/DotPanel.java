/*
 * Simulates and draws a dot on a canvas. run loops on its own thread: it steps each Coord with
 * pull from the gravity points, caps the speed at 60, keeps the dot inside by ellipse reflection,
 * bouncing, wrapping or clamping, then redraws and sleeps. Positions are centred, with y pointing
 * up, so a point (px, py) is drawn at (px + width/2, height/2 - py). paintBuf draws into an
 * off-screen image and paint copies that image to the screen. setSize drops the image and
 * recomputes the Coord limits and the ellipse foci.
 */
package talbetix;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class DotPanel extends Canvas implements Runnable{
  
  // Clearing puts in a new Vector, so a pass that is painting on the other thread keeps its own.
  private volatile Vector lines = new Vector(100);
  /**
   * Gravity points, in centred coordinates.
   */
  private volatile Vector grav = new Vector(5);
  /**
   * Null until the first paintBuf and after each setSize, after which it is rebuilt at the current
   * size.
   */
  private Image buf;
  private int width = 400, height = 400;
  private Coord x, y;
  private boolean circMode = false;
  /**
   * The foci of the ellipse inscribed in the panel, recomputed in setSize and drawn in circle
   * mode.
   */
  private Point focusA = new Point(0,0), focusB = new Point(0,0);
  private boolean bounceOn = false, wrapOn = false;
  private int myMode = 1;

  public DotPanel(Coord x, Coord y){
    this.x = x;
    this.y = y;
    this.setBackground(Color.white);
    setSize(width, height);
  }

  /**
   * Coord.setMode treats 1 as position mode, which clears velocity and acceleration, and 2 as
   * velocity mode, which clears acceleration.
   */
  public void setMode(int newMode){
    myMode = newMode;
    this.x.setMode(newMode);
    this.y.setMode(newMode);
  }

  public Dimension getPreferredSize(){ return new Dimension(400, 400); }
  public Dimension getMinimumSize(){ return getPreferredSize(); }

  /**
   * Each limit leaves a 10-pixel margin, so a width of 400 gives 190.
   */
  public double getMaxX(){return (width/2 -10);}
  public double getMaxY(){return (height/2 -10);}

  public void run(){
    while(true){
      double step;
      
      // Outside circle mode every step is 0.25, which means a 25 ms sleep. In circle mode the step
      // is 1 minus half the summed squared scaled offsets. It is 1 at the centre. For x=100, y=0
      // and width 400 it is 1-0.25/2 = 0.875, an 87 ms sleep.
      if(!circMode)
        step = .25;
      else{
        double order = 2*x.getPos()/width;
        double y2 = 2*y.getPos()/height;
        order = Math.pow(order,2);
        order += Math.pow(y2,2);
        order = 1 - order/2;

        step = Math.abs(order);
      }
      
      double curX, curY;
      double velX, velY;

      // x is stepped first, so the y gravity vector is measured from the dot's already-updated x
      // position.
      x.nextStep(getDistVect(true), step);
      y.nextStep(getDistVect(false), step);

      //find new speed
      velX = x.getVel(); velY = y.getVel();
        //cap the max speed
        double speed = Math.sqrt(Math.pow(velX,2) + Math.pow(velY,2));
        // Scales the velocity down to length 60 with its direction kept, so (60, 80), whose speed
        // is 100, becomes (36, 48).
        if(speed > 60){
          velX = 60*velX/speed;
          velY = 60*velY/speed;

          //set the new speed
          x.setVel(velX); y.setVel(velY);
        }

      //calculate new position
      curX = x.getPos(); curY = y.getPos();

      if(circMode){
        // The ellipse keeps the walls' 10-pixel margin. A mirror that still lands past a wall, as on
        // a path that grazes the ellipse, is held at that wall.
        double a = getMaxX(), b = getMaxY();

        if (!SpiroUtils.inEllipse(curX, curY, a, b)){
          double xIntercept,  yIntercept;

          //find where the path along the velocity crosses the ellipse
          if(velX == 0.0){
            xIntercept = curX;
            if(velY > 0.0)
              yIntercept = b*Math.sqrt(1 - Math.pow(curX/a, 2));
            else
              yIntercept = -b*Math.sqrt(1 - Math.pow(curX/a, 2));
          }else{
            // The path is the line y = dslope*x + incpt. Putting it into x²/a² + y²/b² = 1 gives a
            // quadratic in x whose discriminant is inRoot, and the root is taken on the side that
            // velX points to.
            double dslope = velY/velX;//valid as long as velX != 0.0
            double incpt = curY - velY*curX/velX;

            double inRoot = 4*Math.pow(a*b,2)*(Math.pow(b,2) + 
                        Math.pow(a*dslope, 2) - Math.pow(incpt,2));
            if(velX > 0.0){
              xIntercept = (-2*dslope*incpt*Math.pow(a,2) +
                  Math.sqrt(inRoot))/(2*(Math.pow(b,2) + Math.pow(dslope*a,2)));
            }else{
              xIntercept = (-2*dslope*incpt*Math.pow(a,2) -
                  Math.sqrt(inRoot))/(2*(Math.pow(b,2) + Math.pow(dslope*a,2)));
            }
            
            // The same line is solved for y. The discriminant gains a factor of dslope², so a
            // horizontal path gives yIntercept = curY.
            inRoot = 4*Math.pow(a*dslope*b,2)*(Math.pow(a*dslope, 2) +
                        Math.pow(b,2) - Math.pow(incpt,2));
            if(velY > 0.0){
              yIntercept = (2*incpt*Math.pow(b,2) + 
                  Math.sqrt(inRoot))/(2*(Math.pow(b,2) + Math.pow(dslope*a,2)));
            }else{
              yIntercept = (2*incpt*Math.pow(b,2) - 
                  Math.sqrt(inRoot))/(2*(Math.pow(b,2) + Math.pow(dslope*a,2)));
            }
          }

          //reflect position and velocity about the tangent at the intercept
          if(xIntercept == 0.0){
            y.setVel(-y.getVel());
            if(curY > 0.0)
              y.setPos(2*b - curY);
            else
              y.setPos(-2*b - curY);
          }else{
            // This is the slope of the ellipse's normal at the intercept. Subtracting twice the
            // normal component reflects the velocity off the wall. The point is mirrored about the
            // tangent by subtracting twice the overshoot's normal component.
            double intercSlope = -1*(yIntercept*Math.pow(a,2)/(-xIntercept*Math.pow(b,2)));

            double projPos, projVel;

            // This is the velocity's component along the normal (1, intercSlope). At the right
            // vertex the slope is 0, so (5, 3) reflects to (-5, 3).
            projVel = (velX + velY*intercSlope)/(1+Math.pow(intercSlope,2));
            x.setVel(velX - 2*projVel);
            y.setVel(velY - 2*projVel*intercSlope);

            projPos = (curX - xIntercept + (curY - yIntercept)*intercSlope)/(1+Math.pow(intercSlope,2));
            x.setPos(Math.max(-a, Math.min(a, curX - 2*projPos)));
            y.setPos(Math.max(-b, Math.min(b, curY - 2*projPos*intercSlope)));
          }
        }
      } 
      else if(bounceOn){
        // Mirrors the overshoot about the limit. With width 400 the limit is 190, so 195 becomes
        // 400-195-20 = 185. A mirror past the other wall, as after the panel shrinks, stops there.
        if(curX > getMaxX()){
          x.setPos(Math.max(-getMaxX(), width - curX - 20));
          x.setVel(-velX);
        }
        if(curX < -getMaxX()){
          x.setPos(Math.min(getMaxX(), -width - curX + 20));
          x.setVel(-velX);
        }
        if(curY > getMaxY()){
          y.setPos(Math.max(-getMaxY(), height - curY - 20));
          y.setVel(-velY);
        }
        if(curY < -getMaxY()){
          y.setPos(Math.min(getMaxY(), -height - curY + 20));
          y.setVel(-velY);
        }
      }else if(wrapOn){
        // Wrapping moves the dot to the opposite limit and keeps its velocity.
        if (curX > getMaxX()) x.setPos(-getMaxX());
        else if (curX < -getMaxX()) x.setPos(getMaxX());
        if (curY > getMaxY()) y.setPos(-getMaxY());
        else if (curY < -getMaxY()) y.setPos(getMaxY());
      }else{
        // Clamping holds the dot at the limit and keeps its velocity.
        if (curX > getMaxX()) x.setPos(getMaxX());
        else if (curX < -getMaxX()) x.setPos(-getMaxX());
        if (curY > getMaxY()) y.setPos(getMaxY());
        else if (curY < -getMaxY()) y.setPos(-getMaxY());
      }
      
      paintBuf(); 

      // The sleep is 100*step milliseconds.
      try{Thread.sleep((int)(100*step));}catch(InterruptedException e){
        System.out.println("Error sleeping.");}
    }
  }

  public boolean inEllipse(){
    return SpiroUtils.inEllipse(x.getPos(), y.getPos(), getMaxX(), getMaxY());
  }

  /**
   * Each gravity point becomes a Point of (offset on the chosen axis, distance), both truncated to
   * int. A point at (10, 0) with the dot at the origin gives (10, 10) for x and (0, 10) for y.
   */
  private Vector getDistVect(boolean getX){
    double curX = x.getPos(), curY = y.getPos();

    Vector returnMe = new Vector();
    Enumeration elements = grav.elements();
    while(elements.hasMoreElements()){
      Point cur = (Point)elements.nextElement();
      if(getX)
        returnMe.addElement(new Point((int)(cur.x-curX),(int)SpiroUtils.dist(cur.x,cur.y,curX,curY)));
      else
        returnMe.addElement(new Point((int)(cur.y-curY),(int)SpiroUtils.dist(cur.x,cur.y,curX,curY)));
    }
    return returnMe;
  }


  /**
   * createImage returns null before the canvas is displayable, and the catch then returns without
   * drawing anything.
   */
  public void paintBuf(){
    if(buf == null)
      buf = createImage(width,height);
    Graphics b;
    try{
      b = buf.getGraphics();
    }catch(NullPointerException np){
      return;
    }

    b.clearRect(0,0,width,height);

    // The mode is reread from x, so the labels follow a mode set on the Coord directly: mode 1
    // shows the position, 2 adds the velocity and 3 adds the acceleration.
    myMode = x.getMode();
    b.drawString("Pos: (" + x.getPos() + "," + y.getPos() + ")", 5, 15);
    if(myMode != 1)
      b.drawString("Vel: (" + x.getVel() + "," + y.getVel() + ")", 5, 30);
    if(myMode == 3)
      b.drawString("Accel: (" + x.getAccel() + "," + y.getAccel() + ")", 5, 45);
 
    if(circMode == true){
      b.setColor(Color.black);
      b.drawOval(0, 0, width, height);
      // Each focus is drawn as a 6-pixel circle, converted from centred coordinates.
      b.drawOval(focusA.x-3 + (width/2), (height/2) - focusA.y-3, 6, 6);
      b.drawOval(focusB.x-3 + (width/2), (height/2) - focusB.y-3, 6, 6);
    }

    
    b.setColor(Color.blue);
    Enumeration elements = grav.elements();
    while(elements.hasMoreElements()){
      Point cur = (Point)elements.nextElement();
      b.fillOval(cur.x + (width/2)-5, (height/2) - cur.y-5, 10, 10);
    }
    

    double curLX, curLY;
    Vector lines = this.lines;

    // An empty trail is seeded with the current point, and the first segment then starts at that
    // point.
    if(lines.isEmpty()){
      curLX = x.getPos();
      curLY = y.getPos();
      lines.addElement(new Point((int)x.getPos(), (int)y.getPos()));
    }else{
      curLX = ((Point)lines.elementAt(0)).x;
      curLY = ((Point)lines.elementAt(0)).y;
    }

    Point last = new Point((int)x.getPos(), (int)y.getPos());

    //add in the new Point if required
    Point lastLine = (Point)lines.lastElement();
    // A new point is added only when the integer position has moved at least 1 pixel on either
    // axis.
    if( !(Math.abs(last.x - lastLine.x) < 1) 
          || !(Math.abs(last.y - lastLine.y) < 1) ){
      lines.addElement(last);
    }

    b.setColor(Color.red);
    elements = lines.elements();

    while(elements.hasMoreElements()){
      Point next = (Point)elements.nextElement();
      // Steps longer than twice (limit - 10) on either axis are not drawn. With width 400 that
      // threshold is 360, so a wrap from 190 to -190, a step of 380, draws no line across the
      // panel.
      if (Math.abs(next.x - curLX) < 2*(getMaxX() - 10) && Math.abs(next.y - curLY) < 2*(getMaxY() - 10))
        b.drawLine((int)(curLX + (width/2)), 
                   (int)(-curLY + (height/2)),
                   next.x + (width/2), 
                   -next.y + (height/2));
      curLX = next.x; 
      curLY = next.y;
    }

    b.setColor(Color.black);
    // The dot is a 10-pixel disc centred on its position.
    b.fillOval((int)(x.getPos()-5+(width/2)),(int)(-y.getPos()-5+height/2),10,10);

    // repaint leads to paint, which copies the finished buffer to the screen.
    repaint();
    b.dispose();
  }

  public void paint(Graphics g){
    try{
      g.drawImage(buf,0,0,this);
    }catch(NullPointerException np){
      paintBuf();
    }
  }

  /**
   * A width or height under 20 makes the limit negative, and setMaxPos then throws
   * IllegalArgumentException.
   */
  public void setSize(int newWidth, int newHeight){
    buf = null;
    width = newWidth;
    height = newHeight;
    x.setMaxPos(getMaxX());
    y.setMaxPos(getMaxY());
    if(width < height){
      focusA.x = 0;
      // Each focus lies sqrt(major² - minor²) half-axis lengths from the centre; a 400 by 300
      // panel puts the foci at x = ±132.
      focusA.y = (int)Math.sqrt( ((Math.pow(height/2,2) - Math.pow(width/2,2))));
      focusB.x = 0;
      focusB.y = -1*(int)Math.sqrt( ((Math.pow(height/2,2) - Math.pow(width/2,2))));
    }else{
      focusA.x = (int)Math.sqrt( ((Math.pow(width/2,2) - Math.pow(height/2,2))));
      focusA.y = 0;
      focusB.x = -1*(int)Math.sqrt( ((Math.pow(width/2,2) - Math.pow(height/2,2))));
      focusB.y = 0;
    }
    if(circMode){
      System.out.println("Focus A at: " + focusA.x + ":" + focusA.y);
      System.out.println("Focus B at: " + focusB.x + ":" + focusB.y);
    }

    // The buffer is redrawn at the new size before the canvas itself is resized.
    paintBuf();
    super.setSize(newWidth,newHeight);
  }

  public void flushLines(){
    // A fresh Vector is put in, and the next paintBuf seeds it with the current point.
    lines = new Vector(100);
    paintBuf();
  }
  public void flushGrav(){
    grav = new Vector(5);
    paintBuf();
  }
  /**
   * Appends to the current vector, which flushGrav may replace.
   */
  public void addGrav(int gX, int gY){
    grav.addElement(new Point(gX, gY));
  }

  /**
   * Redraws so that the ellipse and foci appear or vanish at once.
   */
  public void setCirc(boolean newVal){
    circMode = newVal;
    paintBuf();
  }
  public boolean getCirc(){
    return circMode;
  }

  public int curHeight(){ return height; }
  public int curWidth(){ return width; }

  public boolean getBounce(){return bounceOn;}
  /**
   * In run, circle mode takes precedence over bounce, and bounce takes precedence over wrap.
   */
  public void setBounce(boolean newVal){bounceOn = newVal;}

  public boolean getWrap() {return wrapOn;}
  public void setWrap(boolean newVal) {wrapOn = newVal;}
}
