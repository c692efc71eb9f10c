package talbetix;

/**
 * A rule for one axis: gives the value that the axis's Coord takes next, by its mode.
 */
public interface Accelerator{
  public double act(double pos, double vel, double accel, double maxPos, double gravPos);
}
