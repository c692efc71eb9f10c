package talbetix;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands each field's number to its Coord, which takes it as position, velocity or acceleration
 * by mode. A field that is no number, or a position out of bounds, leaves that axis as it was.
 */
public class SetVListener implements ActionListener{
  private TextField xV, yV;
  private Coord x, y;

  public SetVListener(TextField xV, TextField yV, Coord x, Coord y){
    this.xV = xV;
    this.yV = yV;
    this.x = x;
    this.y = y;
  }

  public void actionPerformed(ActionEvent e){
    setValue(xV, x);
    setValue(yV, y);
  }

  private void setValue(TextField field, Coord c){
    // NumberFormatException is an IllegalArgumentException too.
    try{
      c.setValue(Double.parseDouble(field.getText()));
    }catch(IllegalArgumentException e){
      System.out.println("Cannot set \"" + field.getText() + "\": " + e.getMessage());
    }
  }
}
