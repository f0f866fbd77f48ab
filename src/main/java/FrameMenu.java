/*
 * Fills a popup menu with actions for one frame: three items call parameterless static methods of
 * main by name through reflection, a checkbox toggles the frame's always-on-top state, and Shoot
 * Window captures that frame. main.showFrame builds a fresh FrameMenu and menu each time it shows
 * a frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

class FrameMenu {
  private final JFrame frame;

  FrameMenu(JFrame frame) {
    this.frame = frame;
  }

  void addTo(JPopupMenu menu) {
    try {
      menu.add(main.jmenuItem("Restart Program", "restart"));
      menu.add(main.jmenuItem("Duplicate Program", "duplicateThisProgram"));
      menu.add(main.jmenuItem("Show Console", "showConsole"));
      // The checkbox's initial tick is read once, when the menu is built.
      menu.add(main.jCheckBoxMenuItem("Always On Top", frame.isAlwaysOnTop(), new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Toggles from the frame's live state, not the captured value, so it stays in step if
          // changed elsewhere.
          frame.setAlwaysOnTop(!frame.isAlwaysOnTop());
        }
      }));
      menu.add(main.jMenuItem("Shoot Window", new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          main.shootWindowGUI(frame);
        }
      }));
      
    } catch (Exception e) {
      throw main.rethrow(e);
    }
  }

  @Override
  public String toString() {
    return "bool alwaysOnTop = frame.isAlwaysOnTop();\r\n        menu.add(jmenuItem(\"Restart P...";
  }
}
