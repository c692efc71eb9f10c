/*
 * Supplies the field text and code text that CodeMerger builds a BshAccel from.
 */
package talbetix;

public interface CodeSource{

  public String getFields();
  public String getCode();
}
