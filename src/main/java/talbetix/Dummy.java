/*
 * An Accelerator whose act always returns zero, whatever its inputs.
 */
package talbetix;

public class Dummy implements Accelerator{
  public double act(double pos, double vel, double accel, double maxPos, double gravPos){
    return 0;
  }
}
