package talbetix;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class Coord{
  
  private double pos = 0;
  private double vel = 0;
  private double accel = 0;
  private double maxPos = 400;
  /**
   * 1 is position, 2 velocity, 3 acceleration, matching the cases in setValue.
   */
  private int accelMode = 1;

  public int getMode(){ return accelMode; }
  public void setMode(int newMode){
    // position mode clears velocity and acceleration, velocity mode only acceleration
    switch (newMode){
      case 1:
        setVel(0);
      case 2:
        setAccel(0);
      default:
    }

    accelMode = newMode;
  }

  public double getMaxPos(){ return maxPos; }
  /**
   * The current position is not clamped here, so it can sit beyond a newly lowered bound until the
   * next setPos.
   */
  public void setMaxPos(double newMax) throws IllegalArgumentException{
    if(newMax < 0)
      throw new IllegalArgumentException("Negagive Max Pos!");
    maxPos = newMax;
  }

  public double getPos(){ return pos; }
  public void setPos(double newPos) throws IllegalArgumentException{
    if(Math.abs(newPos) > getMaxPos()){
      throw new IllegalArgumentException("pos out of bounds");
    }
    pos = newPos;
  }

  public double getVel(){ return vel; }
  public void setVel(double newVel){ vel = newVel; }

  public double getAccel(){ return accel; }
  public void setAccel(double newAccel){ accel = newAccel; }

  /**
   * Sends one value to position, velocity or acceleration by mode. Any other mode drops the value.
   */
  public void setValue(double value){
    switch (accelMode){
      case 1:
        setPos(value);
        break;
      case 2:
        setVel(value);
        break;
      case 3:
        setAccel(value);
        break;
      default:
    }
  }
  
  /**
   * One Euler step: velocity is updated first and position uses the new velocity. Each point is
   * read as (offset, distance) and adds 1000*offset/dist^3. Offset 10 at distance 10 adds 10.
   * Distance 0 is skipped, so there is no division by zero.
   */
  public void nextStep(Vector grav, double step){
    double workAccel = accel;
    Enumeration elements = grav.elements();
    while(elements.hasMoreElements()){
      Point cur = (Point)elements.nextElement();
      int offset = cur.x;  int dist = cur.y;
      if(dist != 0)
        workAccel += 1000*offset/Math.pow(dist,3);
    }

    vel += workAccel*step;
    pos += vel*step;
  }

}
