package talbetix;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Starts the program: the dot's window and one rule window per axis. With the argument "etch" it
 * starts the Etch-a-Sketch frame instead.
 */
public class Talbetix{
  public static final Font DEFAULTFONT = new Font("SansSerif", Font.PLAIN, 12);

  public static void main(final String[] args){
    // The windows are built on the event thread, so none of their events is handled before the
    // frame that gets it is built.
    EventQueue.invokeLater(
      new Runnable(){
        public void run(){
          start(args.length > 0 && args[0].equals("etch"));
        }
      }
    );
  }

  private static void start(boolean etchOnly){
    Coord x = new Coord(), y = new Coord();

    if(etchOnly){
      final DotFrame etch = new DotFrame(x, y);
      etch.showAdvEnv();
      etch.showResetMenu();
      etch.beginPainting();
      etch.addWindowListener(
        new WindowAdapter(){
          public void windowClosing(WindowEvent e){
            etch.dispose();
            System.exit(0);
          }
        }
      );
      return;
    }

    AccelHandler xHandler = new AccelHandler(x, new Dummy());
    AccelHandler yHandler = new AccelHandler(y, new Dummy());
    new DotFrame(xHandler, yHandler, x, y);
    new CodeFrame("X Rule", xHandler, yHandler).setVisible(true);
    new CodeFrame("Y Rule", yHandler, xHandler).setVisible(true);
  }
}
