/*
 * Puts an image label in a window via main.showInTopRightCorner, with the text as a caption below
 * the image when the text is non-empty. A click on the label disposes that window. show returns
 * the window, and any exception is passed to main.rethrow.
 */
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

class CornerWindow {
  private final ImageIcon imageIcon;
  private final String text;

  CornerWindow(ImageIcon imageIcon, String text) {
    this.imageIcon = imageIcon;
    this.text = text;
  }

  Object show() {
    try {
      JLabel label = new JLabel(imageIcon);
      // With no text, the label holds only the icon. With text, the caption sits under the image,
      // centred horizontally.
      if (main.nempty(text)) {
        label.setText(text);
        label.setVerticalTextPosition(SwingConstants.BOTTOM);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
      }
      final JWindow window = main.showInTopRightCorner(label);
      main.onClick(label, new Runnable() {
        public void run() {
          main.dispose(window);
        }
      });
      // The shared flag in main decides whether the window stays above others. It is applied after
      // the click handler is attached.
      if (main.showAnimationInTopRightCorner_alwaysOnTop)
          window.setAlwaysOnTop(true);
      return window;
    } catch (Exception e) {
      throw main.rethrow(e);
    }
  }

  @Override
  public String toString() {
    // Returns a fixed snippet that does not reflect imageIcon or text.
    return "JLabel label = new JLabel(imageIcon);\r\n    if (nempty(text)) {\r\n      label.setT...";
  }
}
