package talbetix;

import bsh.EvalError;
import bsh.Interpreter;

/**
 * A student's rule, run by its own BeanShell interpreter. The fields are evaluated once, so they
 * keep their values from call to call.
 */
public class BshAccel implements Accelerator{
  private Interpreter interp = new Interpreter();
  private String code;

  public BshAccel(String fields, String code){
    this.code = code;
    try{
      interp.eval(fields);
    }catch(EvalError e){
      System.out.println("Error in fields: " + e.getMessage());
    }
  }

  /**
   * An error in the code, or a result that is no number, is printed and gives 0.
   */
  public double act(double pos, double vel, double accel, double maxPos, double gravPos){
    Object result;
    try{
      interp.set("pos", pos);
      interp.set("vel", vel);
      interp.set("accel", accel);
      interp.set("maxPos", maxPos);
      interp.set("gravPos", gravPos);
      result = interp.eval(code);
    }catch(EvalError e){
      System.out.println("Error in code: " + e.getMessage());
      return 0;
    }
    if(result instanceof Number)
      return ((Number)result).doubleValue();
    System.out.println("The code gave no number: " + result);
    return 0;
  }
}
