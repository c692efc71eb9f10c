package talbetix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A left click puts the dot where it is clicked, a right click adds a gravity point there.
 */
public class SetPosGravListener extends MouseAdapter{
  private Coord x, y;
  private DotPanel panel;

  public SetPosGravListener(Coord x, Coord y, DotPanel panel){
    this.x = x;
    this.y = y;
    this.panel = panel;
  }

  public void mousePressed(MouseEvent e){
    // to the panel's centred coordinates, y pointing up
    int gX = e.getX() - panel.curWidth()/2;
    int gY = panel.curHeight()/2 - e.getY();

    // On X11 a right click sets only BUTTON3, not META_DOWN.
    if(e.isMetaDown() || e.getButton() == MouseEvent.BUTTON3)
      panel.addGrav(gX, gY);
    else{
      double oldX = x.getPos(), oldY = y.getPos();
      try{
        x.setPos(gX);
        y.setPos(gY);
      }catch(IllegalArgumentException ex){
        System.out.println("Cannot put the dot at (" + gX + "," + gY + "): " + ex.getMessage());
        x.setPos(oldX);
      }
      // in circle mode the dot stays inside the ellipse
      if(panel.getCirc() && !panel.inEllipse()){
        x.setPos(oldX);
        y.setPos(oldY);
      }
    }
    panel.paintBuf();
  }
}
