class main$18 extends Thread {
  private final main.DialogHandler handler;

  main$18(main.DialogHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    try {
      while (true)
        new main$18$1("Dialog", main.serverSocket.accept(), handler).start();
    } catch (Exception e) {
      throw main.rethrow(e);
    }
  }
}
