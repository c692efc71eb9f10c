/*
 * Builds a window that edits the shared DotPanel's settings: a choice sets its mode, three
 * checkboxes toggle bounce, wrap and circle, and a middle row shows the caller's X and Y text
 * fields beside a Set button. The Set button does nothing until a listener is given through
 * addListener. Circle is only switched on while the panel reports the dot inside its ellipse.
 */
package talbetix;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window for the panel's mode, setting the X and Y values, and the wall and circle modes.
 */
public class AdvEnv extends Frame{
  private Button set = new Button("Set");

  public AdvEnv(TextField xV, TextField yV, final DotPanel panel){
    super("Advanced Environment Options");
    setFont(Talbetix.DEFAULTFONT);

    // the choice's order gives the modes 1, 2 and 3
    final Choice mode = new Choice();
    mode.add("Position");
    mode.add("Velocity");
    mode.add("Acceleration");
    mode.addItemListener(
      new ItemListener(){
        public void itemStateChanged(ItemEvent e){
          // Picking Velocity, at index 1, sends mode 2.
          panel.setMode(mode.getSelectedIndex() + 1);
        }
      }
    );

    // Each checkbox starts from the panel's current flag, so the window shows the panel's state
    // when it is built.
    final Checkbox bounce = new Checkbox("Bounce", panel.getBounce());
    bounce.addItemListener(
      new ItemListener(){
        public void itemStateChanged(ItemEvent e){
          panel.setBounce(e.getStateChange() == ItemEvent.SELECTED);
        }
      }
    );
    final Checkbox wrap = new Checkbox("Wrap", panel.getWrap());
    wrap.addItemListener(
      new ItemListener(){
        public void itemStateChanged(ItemEvent e){
          panel.setWrap(e.getStateChange() == ItemEvent.SELECTED);
        }
      }
    );
    final Checkbox circ = new Checkbox("Circle", panel.getCirc());
    circ.addItemListener(
      new ItemListener(){
        public void itemStateChanged(ItemEvent e){
          // Unchecking always clears the flag; checking asks the panel first.
          if(e.getStateChange() != ItemEvent.SELECTED)
            panel.setCirc(false);
          else if(panel.inEllipse())
            panel.setCirc(true);
          else{
            System.out.println("Circle mode needs the dot inside the ellipse.");
            // AWT fires no item event for setState, so unticking the box here does not re-enter
            // this listener.
            circ.setState(false);
          }
        }
      }
    );

    setLayout(new GridLayout(3, 1));
    Panel row = new Panel();
    row.add(new Label("Mode:"));
    row.add(mode);
    add(row);
    row = new Panel();
    row.add(new Label("X:"));
    row.add(xV);
    row.add(new Label("Y:"));
    row.add(yV);
    row.add(set);
    add(row);
    row = new Panel();
    row.add(bounce);
    row.add(wrap);
    row.add(circ);
    add(row);
    addWindowListener(
      new WindowAdapter(){
        // Closing only hides the frame, so it can be shown again with its settings kept.
        public void windowClosing(WindowEvent e){ setVisible(false); }
      }
    );
    pack();
  }

  public void addListener(ActionListener setListener){
    set.addActionListener(setListener);
  }
}
