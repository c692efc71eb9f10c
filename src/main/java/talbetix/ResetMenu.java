/*
 * Shows four reset buttons in one column. Each button gets a listener that hides the menu when the
 * menu is built, and addListeners later adds the caller's action to each, so a press both hides
 * the menu and runs that action.
 */
package talbetix;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Small window of reset buttons. A press runs its listener and hides the menu.
 */
public class ResetMenu extends Frame{
  private Button lines = new Button("Clear Lines"), grav = new Button("Clear Gravity"),
    pos = new Button("Reset Position"), all = new Button("Reset All");

  public ResetMenu(){
    super("Reset Menu");
    setFont(Talbetix.DEFAULTFONT);
    setLayout(new GridLayout(4, 1));
    // One listener object is shared by all four buttons.
    ActionListener hide = new ActionListener(){
      public void actionPerformed(ActionEvent e){ setVisible(false); }
    };
    lines.addActionListener(hide); add(lines);
    grav.addActionListener(hide); add(grav);
    pos.addActionListener(hide); add(pos);
    all.addActionListener(hide); add(all);
    addWindowListener(
      new WindowAdapter(){
        public void windowClosing(WindowEvent e){ setVisible(false); }
      }
    );
    pack();
  }

  /**
   * Adds rather than replaces, so calling it twice makes each press run both actions given.
   */
  public void addListeners(ActionListener clearLines, ActionListener clearGrav,
      ActionListener resetPos, ActionListener resetAll){
    lines.addActionListener(clearLines);
    grav.addActionListener(clearGrav);
    pos.addActionListener(resetPos);
    all.addActionListener(resetAll);
  }
}
