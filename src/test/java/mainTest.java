/*
 * Runs the whole program in-process: it writes a picture for each of four words to the path part
 * of VISUALIZE_URL plus the word, starts main, shows "ant" to obtain the shared frame, then tests
 * the dialog server, the console input and each popup item. For quickVisualize to read these
 * files, VISUALIZE_URL must be a URL, such as a file: URL, whose path is a writable directory
 * ending in a slash. All tests share one frame and process, and they wait with Robot.waitForIdle
 * before reading Swing state.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.Scanner;
import javax.imageio.ImageIO;
import javax.swing.*;
import javax.swing.text.*;
import org.junit.*;

public class mainTest {
  static JFrame frame;

  // Each word's picture is as wide as its first letter's code.
  @BeforeClass
  public static void start() throws Exception {
    for (String word : "ant cat dog fox".split(" "))
      ImageIO.write(new BufferedImage(word.charAt(0), 9, 1), "png",
          new File(new URL(System.getenv("VISUALIZE_URL") + word).getPath()));
    main.main(null);
    main.answer("ant");
    new Robot().waitForIdle();
    // Later words reuse this frame, because ShowWord passes the previous pane's frame to
    // showFrame.
    frame = main.getFrame(main.textPane);
  }

  static void shown(String word) throws Exception {
    new Robot().waitForIdle();
    assertEquals(word, frame.getTitle());
  }

  static void click(String item) {
    for (Component c : main.textPane.getComponentPopupMenu().getComponents())
      if (((JMenuItem) c).getText().equals(item)) ((JMenuItem) c).doClick();
  }

  @Test
  public void dialogServerShowsTheLastWord() throws Exception {
    Socket socket = new Socket("localhost", main.serverSocket.getLocalPort());
    // The third line is blank, so its reply is the help text, which does not contain "dog"; "dog"
    // is shown last, so it is the title.
    new PrintStream(socket.getOutputStream()).print("cat The cat\ndog  A dog \n \n");
    Scanner in = new Scanner(socket.getInputStream());
    assertTrue(in.nextLine().contains("cat"));
    assertTrue(in.nextLine().contains("dog"));
    assertFalse(in.nextLine().contains("dog"));
    shown("dog");
    // Polls up to 99 times at 50 ms for the picture to arrive: "A dog", a newline, then the icon
    // space.
    for (int i = 0; i < 99 && !"A dog\n ".equals(main.textPane.getText()); i++)
      Thread.sleep(50);
    // Offset 6 is the icon space; the icon's width is 'd', which is 100.
    assertEquals('d', StyleConstants.getIcon(main.textPane.getStyledDocument().getCharacterElement(6)
        .getAttributes()).getIconWidth());
  }

  @Test
  public void consoleLineShowsItsWord() throws Exception {
    main.consoleInput.setText("fox");
    main.consoleInput.postActionEvent();
    shown("fox");
  }

  @Test
  public void menuItemsDoTheirJobs() {
    click("Always On Top");
    assertTrue(frame.isAlwaysOnTop());
    main.console.setVisible(false);
    click("Show Console");
    assertTrue(main.console.isVisible());
    click("Duplicate Program");
    ProcessHandle child = ProcessHandle.current().children().findFirst().get();
    assertTrue(child.info().commandLine().get().endsWith(" main"));
    child.destroy();
    click("Shoot Window");
    Window w = Window.getWindows()[Window.getWindows().length - 1];
    JLabel label = (JLabel) ((JWindow) w).getContentPane().getComponent(0);
    assertTrue(new File(label.getText()).delete());
    // onClick's adapter ignores the event, so a null event works.
    label.getMouseListeners()[0].mouseClicked(null);
    assertFalse(w.isDisplayable());
  }
}
