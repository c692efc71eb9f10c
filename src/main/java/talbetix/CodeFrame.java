/*
 * Builds one rule window with a fields area and a code area, whose current text it hands out
 * through getFields and getCode. A CodeMerger built from this frame and both handlers listens to
 * Load, and the checkbox passes each change of its tick to that merger's both flag.
 */
package talbetix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window where the student writes one axis's rule: fields, evaluated once, and the code run at
 * every step. Load turns them into that axis's rule.
 */
public class CodeFrame extends Frame implements CodeSource{
  private TextArea fields = new TextArea(4, 50);
  private TextArea code = new TextArea(10, 50);

  public CodeFrame(String ruleName, AccelHandler mine, AccelHandler other){
    super(ruleName);
    setFont(Talbetix.DEFAULTFONT);
    // Made before the controls because the Load listener and the checkbox's inner class both use
    // it; final lets that inner class reach it.
    final CodeMerger merger = new CodeMerger(ruleName, this, mine, other);

    Button load = new Button("Load");
    load.addActionListener(merger);
    Checkbox both = new Checkbox("Use as both rules");
    both.addItemListener(
      new ItemListener(){
        public void itemStateChanged(ItemEvent e){
          merger.setBoth(e.getStateChange() == ItemEvent.SELECTED);
        }
      }
    );

    Panel top = new Panel(new BorderLayout());
    top.add("North", new Label("Fields:"));
    top.add("Center", fields);
    Panel middle = new Panel(new BorderLayout());
    middle.add("North", new Label("Code:"));
    middle.add("Center", code);
    Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
    buttons.add(load);
    buttons.add(both);

    setLayout(new BorderLayout());
    add("North", top);
    add("Center", middle);
    add("South", buttons);
    addWindowListener(
      new WindowAdapter(){
        public void windowClosing(WindowEvent e){ setVisible(false); }
      }
    );
    pack();
  }

  /**
   * Each getter reads the area's text at the time of the call, not as it was when the frame was
   * built.
   */
  public String getFields(){ return fields.getText(); }
  public String getCode(){ return code.getText(); }
}
