/*
 * Shows a word's text in a read-only pane, bold and 24 points, then brings its frame forward and
 * returns focus to the console. A background thread then adds the image from
 * main.quickVisualize(word) to that pane.
 */
import javax.swing.JFrame;
import javax.swing.JTextPane;

class ShowWord implements Runnable {
  private final String word;
  private final String text;

  ShowWord(String word, String text) {
    this.word = word;
    this.text = text;
  }

  @Override
  public void run() {
    try {
      // The frame is looked up from the current pane before main.textPane is replaced, and then
      // passed to showFrame.
      JFrame f = main.getFrame(main.textPane);
      main.frameToFront(main.showFrame(word, main.textPane = main.jcenteredtextpane(text, main.style_bold(main.style_fontSize(24))), f));
      main.textPane.setEditable(false);
      main.focusConsole();
      // The pane is kept in a local so the thread adds the image to this pane, even if
      // main.textPane is reassigned first.
      final JTextPane pane = main.textPane;
      main.startThread(new Thread() {
        @Override
        public void run() {
          try {
            main.addImageToTextPane(pane, main.quickVisualize(word));
          } catch (Throwable e) {
            // Errors while building the image are printed and do not end the display.
            main.printStackTrace2(e);
          }
        }
      });
    } catch (Exception e) {
      throw main.rethrow(e);
    }
  }

  @Override
  public String toString() {
    return "JFrame f = getFrame(textPane);\n    frameToFront(showFrame(word, textPane = jcent...";
  }
}
