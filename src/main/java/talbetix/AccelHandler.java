package talbetix;

/**
 * Runs one axis: every 25 ms hands its Coord's state to the current Accelerator and gives the
 * result to the Coord, which sends it to position, velocity or acceleration by mode.
 */
public class AccelHandler implements Runnable{
  private Coord coord;
  private volatile Accelerator accel;

  public AccelHandler(Coord coord, Accelerator accel){
    this.coord = coord;
    this.accel = accel;
  }

  public void setAccel(Accelerator newAccel){
    accel = newAccel;
  }

  public void run(){
    while(true){
      // gravPos is 0: coordinates are centred on the panel.
      try{
        coord.setValue(accel.act(coord.getPos(), coord.getVel(), coord.getAccel(),
            coord.getMaxPos(), 0));
      }catch(IllegalArgumentException e){
        System.out.println("Rule refused: " + e.getMessage());
      }

      try{Thread.sleep(25);}catch(InterruptedException e){
        System.out.println("Error sleeping.");}
    }
  }
}
