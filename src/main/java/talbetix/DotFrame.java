/*
 * Builds the main window around a DotPanel that draws the two Coords, plus a ResetMenu and an
 * AdvEnv dialog. The Start, Stop, Reset, Advanced and Quit buttons and the two handler threads are
 * made only when both AccelHandlers are given. Otherwise the frame is an Etch-a-Sketch with no
 * buttons and null handler threads. A painter thread runs the panel's loop. Each thread is started
 * on its first use and resumed after that, and the Stop button and the reset options suspend the
 * threads. A resize listener keeps the panel at the frame size less the border that was measured
 * after pack.
 */
package talbetix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class DotFrame extends Frame{
  /**
   * Each of these runs one AccelHandler, and both stay null unless both handlers were given.
   */
  private Thread xSpirit, ySpirit;
  private Thread painter;
  /**
   * A Thread can be started only once, so these flags make later Start presses resume instead.
   */
  private boolean xStarted = false, yStarted = false, pStarted = false;
  private DotPanel myPanel;
  private ResetMenu myRM;
  private Coord x, y;
  /**
   * The frame's border width and height around the panel, used to size the panel on every resize.
   */
  private int xDif, yDif;
  private AdvEnv myAdvEnv;
  
  public DotFrame(AccelHandler Xaccel, AccelHandler Yaccel, Coord x, Coord y){
    this(Xaccel, Yaccel, x, y, Talbetix.DEFAULTFONT);
  }

  /**
   * With no handlers the frame gets the Etch-a-Sketch title and no buttons.
   */
  public DotFrame(Coord x, Coord y){
    this(null, null, x, y, Talbetix.DEFAULTFONT);
  }

  public DotFrame(AccelHandler Xaccel, AccelHandler Yaccel, Coord x, Coord y, Font myFont){
    setFont(myFont);
    myPanel = new DotPanel(x, y);
    this.x = x;
    this.y = y;

    //Set up the layout for the frame.
    setLayout(new BorderLayout(10,10));

    //Set up the various pieces that do their stuff
    TextField xV = new TextField(3), yV = new TextField(3);
    SetPosGravListener posGravListener = new SetPosGravListener(this.x,this.y,myPanel);
    myPanel.addMouseListener(posGravListener);
    // AdvEnv and the SetVListener registered below share the same two text fields.
    myAdvEnv = new AdvEnv(xV, yV, myPanel);
    myRM = new ResetMenu();
    // The four listeners clear the trail, clear the gravity points, stop and recentre the dot, and
    // do all three, and each one then redraws the buffer.
    myRM.addListeners(
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          myPanel.flushLines();
          myPanel.paintBuf();
        }
      },
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          myPanel.flushGrav();
          myPanel.paintBuf();
        }
      },
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // The threads are suspended first so that the panel loop does not step the coords again
          // while they are being zeroed.
          suspendSpirits();
          suspendPainting();
          DotFrame.this.x.setPos(0); DotFrame.this.x.setVel(0);
          DotFrame.this.y.setPos(0); DotFrame.this.y.setVel(0);
          myPanel.paintBuf();
        }
      },
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          suspendSpirits();
          suspendPainting();
          DotFrame.this.x.setPos(0); DotFrame.this.x.setVel(0);
          DotFrame.this.y.setPos(0); DotFrame.this.y.setVel(0);
          myPanel.flushLines();
          myPanel.flushGrav();
          myPanel.paintBuf();
        }
      }
    );

 
    //Set up boring Frame stuff
    if (Xaccel == null)
      setTitle("Etch-a-Sketch Drawing");

    if(Xaccel != null && Yaccel != null ){
      setTitle("Talbetix");

      //set up all of the buttons
      Button go = new Button("Start");
      go.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            // Starts the thread on the first press and resumes it on later presses.
            if(xStarted)
              xSpirit.resume();
            else{
              xSpirit.start();
              xStarted = true;
            }
            if(yStarted)
              ySpirit.resume();
            else{
              ySpirit.start();
              yStarted = true;
            }
            // The painter runs DotPanel.run, which steps both Coords and redraws.
            beginPainting();
          }
        }
      );
      Button stop = new Button("Stop");
      stop.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            xSpirit.suspend(); ySpirit.suspend();
            painter.suspend();
          }
        }
      );
      Button reset = new Button("Reset");
      reset.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            myRM.setVisible(true);
          }
        }

      );
      // Connects the AdvEnv text fields to the two Coords.
      SetVListener setVListener = new SetVListener(xV, yV, this.x, this.y);
      myAdvEnv.addListener(setVListener);
      Button aSButton = new Button("Advanced Environment Options");
      aSButton.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            myAdvEnv.setVisible(true);
          }
        }
      );
      Button quit = new Button("Quit");
      quit.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            // The painter is stopped by the dispose override below.
            xSpirit.stop(); ySpirit.stop();
            setVisible(false); dispose();
            System.exit(0);
          }
        }
      );
  
      //insert the buttons
      System.out.println("Buttons created.");
      Panel buttons = new Panel();
      buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
      buttons.add(go);
      buttons.add(stop);
      buttons.add(reset);
      buttons.add(aSButton);
      buttons.add(quit);
      add("South", buttons);
      System.out.println("Button panel created");

      //set up the calculation threads
      xSpirit = new Thread(Xaccel);
      ySpirit = new Thread(Yaccel);
    }
    // The painter is created in both modes but runs only once beginPainting is called.
    painter = new Thread(myPanel);

    //insert the drawing panel
    add("Center", myPanel);

    //Set up window resizing
    addComponentListener(
      new ComponentListener(){
        public void componentResized(ComponentEvent e){
          // The border is subtracted so that the panel fills the centre of the frame;
          // DotPanel.setSize then rebuilds its buffer, limits and foci.
          int newWidth = getSize().width - xDif;
          int newHeight = getSize().height - yDif;
          System.out.println("Resized to " + newWidth + " wide and " +
             newHeight + " high.");
          myPanel.setSize(newWidth, newHeight);
        }
        public void componentHidden(ComponentEvent e){}
        public void componentShown(ComponentEvent e){}
        public void componentMoved(ComponentEvent e){}
      }
    );

    System.out.println("Stuff added.");
    // xDif and yDif are measured right after pack and before the frame is shown. Built on the event
    // thread, as Talbetix does, pack's resize event is handled only after this, so every resize
    // handled gives the panel the frame size less the border.
    pack();

    //Initialize sizes
    xDif = getSize().width - myPanel.getSize().width;
    System.out.println("Frame width: " + xDif);
    yDif = getSize().height - myPanel.getSize().height;
    System.out.println("Frame height: " + yDif);
    setVisible(true);

    System.out.println("Done.");
  }

  public void showAdvEnv(){ myAdvEnv.setVisible(true); }
  public void showResetMenu(){ myRM.setVisible(true); }

  public void suspendPainting(){ painter.suspend(); }
  public void beginPainting(){ 
    if(pStarted)
      painter.resume();
    else{
      painter.start();
      pStarted = true;
    }
  }
  
  /**
   * The null checks matter because the reset listeners call this in Etch-a-Sketch mode too, where
   * no handler threads exist.
   */
  public void suspendSpirits(){
    if(xSpirit != null)
      xSpirit.suspend();
    if(ySpirit != null)
      ySpirit.suspend();
  }

  /**
   * Stops the painter thread before the window's resources are released.
   */
  public void dispose(){
    painter.stop();
    super.dispose();
  }

}
