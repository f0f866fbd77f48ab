/*
 * Shows a word in a large, bold, centred text window, then appends a picture of the word fetched
 * over HTTP. Words arrive from lines typed in the console window and from lines sent to a TCP
 * dialog server; both go through answer, which replies with a short message and queues a ShowWord
 * on the Swing event thread. Each shown frame gets a FrameMenu popup that can restart or duplicate
 * the process, reopen the console, toggle always-on-top, or save a screenshot of the frame and
 * show it in a corner window. The static fields are shared state: textPane holds the latest pane,
 * and the console fields are set by main before print or focusConsole can work.
 */
import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.*;
import javax.imageio.ImageIO;
import javax.swing.*;
import javax.swing.text.*;

public class main {
  static JTextPane textPane;
  static JFrame console;
  static JTextArea consoleOutput;
  static JTextField consoleInput;
  static ServerSocket serverSocket;
  /**
   * Read by CornerWindow each time a corner window is shown.
   */
  static boolean showAnimationInTopRightCorner_alwaysOnTop = true;

  interface DialogHandler {
    void run(DialogIO io);
  }

  abstract static class DialogIO {
    boolean eos;

    /**
     * Calling readLineImpl directly leaves eos unchanged, so loops that test isStillConnected rely
     * on this method.
     */
    String readLine() {
      String line = readLineImpl();
      // A null line means the peer closed its side, so the handler loop below stops after this
      // read.
      eos = line == null;
      return line;
    }

    abstract boolean isLocalConnection();
    abstract boolean isStillConnected();
    abstract void sendLine(String line);
    abstract String readLineImpl();
    abstract void close();
    abstract Socket getSocket();
  }

  public static void main(String[] args) throws Exception {
    console = new JFrame("Console");
    console.add(new JScrollPane(consoleOutput = new JTextArea(20, 60)));
    // A JFrame's content pane uses BorderLayout, so the scroll pane added without a constraint
    // fills the centre and the input sits below it.
    console.add(consoleInput = new JTextField(), "South");
    consoleInput.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        print(answer(consoleInput.getText()));
        consoleInput.setText("");
      }
    });
    console.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    console.pack();
    console.setVisible(true);
    String port = System.getenv("PORT");
    try {
      // PORT overrides the default 4999. If that port is taken, port 0 lets the system pick a free
      // one; the real port is printed below, and tests read it with getLocalPort.
      serverSocket = new ServerSocket(port == null ? 4999 : Integer.parseInt(port));
    } catch (BindException e) {
      serverSocket = new ServerSocket(0);
    }
    new DialogServer(new DialogHandler() {
      public void run(DialogIO io) {
        while (io.isStillConnected()) {
          String line = io.readLine();
          // A null line at end of stream is not answered.
          if (line != null) io.sendLine(answer(line));
        }
      }
    }).start();
    print("Dialog port " + serverSocket.getLocalPort());
  }

  static String answer(String line) {
    // Splits on runs of whitespace into at most two parts: "dog  A dog " trims to "dog  A dog",
    // giving ["dog", "A dog"]. A single word "ant" gives ["ant"], so the last part is the word
    // itself and the word is also used as the text. A blank line trims to "", which gives [""] and
    // the help reply.
    String[] parts = line.trim().split("\\s+", 2);
    if (parts[0].isEmpty()) return "Type a word and a text.";
    // answer runs on a dialog thread or the event thread, so the Swing work is queued with
    // invokeLater.
    SwingUtilities.invokeLater(new ShowWord(parts[0], parts[parts.length - 1]));
    return "Showing " + parts[0];
  }

  /**
   * Returns null when c has no JFrame ancestor, for example on the first show when textPane is
   * still null.
   */
  static JFrame getFrame(Component c) {
    return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, c);
  }

  /**
   * With a null frame, a new 500x400 frame is made; otherwise the given frame is reused, and its
   * title and content are replaced, so each new word takes over the previous word's window.
   */
  static JFrame showFrame(String title, JComponent c, JFrame f) {
    if (f == null) {
      f = new JFrame();
      f.setSize(500, 400);
    }
    f.setTitle(title);
    f.setContentPane(new JScrollPane(c));
    JPopupMenu menu = new JPopupMenu();
    new FrameMenu(f).addTo(menu);
    c.setComponentPopupMenu(menu);
    f.setVisible(true);
    return f;
  }

  static void frameToFront(JFrame f) {
    f.toFront();
  }

  static JTextPane jcenteredtextpane(String text, SimpleAttributeSet style) {
    JTextPane pane = new JTextPane();
    pane.setText(text);
    // Sets alignment on the caller's style object as well, then merges the style into the
    // paragraph attributes without replacing them.
    StyleConstants.setAlignment(style, StyleConstants.ALIGN_CENTER);
    pane.setParagraphAttributes(style, false);
    return pane;
  }

  static SimpleAttributeSet style_fontSize(int size) {
    SimpleAttributeSet style = new SimpleAttributeSet();
    StyleConstants.setFontSize(style, size);
    return style;
  }

  static SimpleAttributeSet style_bold(SimpleAttributeSet style) {
    StyleConstants.setBold(style, true);
    return style;
  }

  static void focusConsole() {
    consoleInput.requestFocus();
  }

  static void startThread(Thread t) {
    t.start();
  }

  static BufferedImage quickVisualize(String word) throws Exception {
    String base = System.getenv("VISUALIZE_URL");
    return ImageIO.read(new URL((base == null ? "http://localhost:8081/" : base) + URLEncoder.encode(word, "UTF-8")));
  }

  static void addImageToTextPane(JTextPane pane, BufferedImage image) throws Exception {
    SimpleAttributeSet icon = new SimpleAttributeSet();
    StyleConstants.setIcon(icon, new ImageIcon(image));
    Document doc = pane.getDocument();
    // A newline, then one space that carries the icon, so the picture sits on its own line after
    // the text; for "A dog" the icon is at offset 6.
    doc.insertString(doc.getLength(), "\n", null);
    doc.insertString(doc.getLength(), " ", icon);
  }

  static JMenuItem jmenuItem(String text, final String method) {
    return jMenuItem(text, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // The name must be a static method of main that takes no parameters; any failure,
          // including one thrown by the method, is only printed.
          main.class.getDeclaredMethod(method).invoke(null);
        } catch (Throwable x) {
          printStackTrace2(x);
        }
      }
    });
  }

  static JMenuItem jMenuItem(String text, ActionListener listener) {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(listener);
    return item;
  }

  static JCheckBoxMenuItem jCheckBoxMenuItem(String text, boolean checked, ActionListener listener) {
    JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, checked);
    item.addActionListener(listener);
    return item;
  }

  static void duplicateThisProgram() throws Exception {
    // Starts a new JVM with this JVM's java binary and class path, running class main; inheritIO
    // shares this process's standard streams.
    new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "main").inheritIO().start();
  }

  static void restart() throws Exception {
    duplicateThisProgram();
    // If the old port is still bound when the child starts, the child falls back to a
    // system-chosen port.
    System.exit(0);
  }

  static void showConsole() {
    console.setVisible(true);
    console.toFront();
  }

  static void shootWindowGUI(JFrame frame) {
    try {
      // Copies the screen pixels inside the frame's bounds, so anything covering the frame is
      // captured too.
      BufferedImage shot = new Robot().createScreenCapture(frame.getBounds());
      File file = new File("screenshot-" + System.currentTimeMillis() + ".png");
      ImageIO.write(shot, "png", file);
      print(file.getAbsolutePath());
      // A height of -1 keeps the aspect ratio at a width of 200; the caption is the file name,
      // relative to the working directory.
      showAnimationInTopRightCorner(new ImageIcon(shot.getScaledInstance(200, -1, Image.SCALE_SMOOTH)), file.getName());
    } catch (Exception e) {
      throw rethrow(e);
    }
  }

  static Object showAnimationInTopRightCorner(ImageIcon icon, String text) {
    return new CornerWindow(icon, text).show();
  }

  static JWindow showInTopRightCorner(Component c) {
    JWindow window = new JWindow();
    window.add(c);
    window.pack();
    Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    // Aligns the window's right edge with the usable screen area's right edge and its top with
    // that area's top.
    window.setLocation(screen.x + screen.width - window.getWidth(), screen.y);
    window.setVisible(true);
    return window;
  }

  static void onClick(Component c, final Runnable r) {
    c.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        r.run();
      }
    });
  }

  static void dispose(Window w) {
    w.dispose();
  }

  static void print(String s) {
    System.out.println(s);
    consoleOutput.append(s + "\n");
  }

  static void printStackTrace2(Throwable e) {
    e.printStackTrace();
  }

  static RuntimeException rethrow(Throwable e) {
    // Returns rather than throws, so callers write "throw rethrow(e)"; unchecked exceptions pass
    // through unchanged, and checked ones are wrapped.
    return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
  }

  static boolean nempty(String s) {
    return s != null && !s.isEmpty();
  }
}
