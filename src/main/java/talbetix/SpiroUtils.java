/*
 * Two static geometry helpers: whether a point lies in an origin-centred ellipse with semi-axes a
 * and b, and Euclidean distance.
 */
package talbetix;

public class SpiroUtils{

  /**
   * True where x²/a² + y²/b² <= 1.
   */
  public static boolean inEllipse(double x, double y, double a, double b){
    return Math.pow(x/a, 2) + Math.pow(y/b, 2) <= 1;
  }

  public static double dist(double x1, double y1, double x2, double y2){
    return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
  }
}
