package talbetix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns a CodeSource's current text into a BshAccel and installs it when an action fires.
 */
public class CodeMerger implements ActionListener{
  private String ruleName;
  private AccelHandler myAccelHandler;
  private AccelHandler otherAccelHandler;
  private boolean useAsBoth = false;
  private CodeSource studentInput;

  public CodeMerger(String ruleName, CodeSource studentInput,
      AccelHandler ah1, AccelHandler ah2){
    this.ruleName = ruleName;
    this.studentInput = studentInput;
    myAccelHandler = ah1;
    otherAccelHandler = ah2;
  }

  public void setBoth(boolean newBoth){
    useAsBoth = newBoth;
  }

  public void actionPerformed(ActionEvent e) {
    // A new BshAccel is built on every event. With useAsBoth set, the other handler gets one of its
    // own from the same fields and code, so the two axis threads never share an interpreter.
    BshAccel newAccel = new BshAccel(studentInput.getFields(), studentInput.getCode());
    myAccelHandler.setAccel(newAccel);

    System.out.println("Use as both rules: " + useAsBoth);
    if(useAsBoth == true)
      otherAccelHandler.setAccel(new BshAccel(studentInput.getFields(), studentInput.getCode()));

    System.out.println("Done loading code.");
  }

}
