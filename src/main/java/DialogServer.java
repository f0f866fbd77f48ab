/**
 * Loops accepting clients on main.serverSocket, starting one DialogConnection thread per socket
 * with the shared handler; an accept failure rethrows.
 */
class DialogServer extends Thread {
  private final main.DialogHandler handler;

  DialogServer(main.DialogHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    try {
      while (true)
        new DialogConnection("Dialog", main.serverSocket.accept(), handler).start();
    } catch (Exception e) {
      throw main.rethrow(e);
    }
  }
}
