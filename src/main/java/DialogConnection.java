/*
 * Runs one socket conversation on its own named thread. It wraps the socket's UTF-8 streams in a
 * main.DialogIO, passes that to the handler, and closes the socket once the handler returns or
 * throws. An IOException from setting up the streams or from the final close is printed with an
 * "[internal]" prefix instead of propagating.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

class DialogConnection extends Thread {
  private final Socket socket;
  private final main.DialogHandler handler;

  DialogConnection(String name, Socket socket,
      main.DialogHandler handler) {
    super(name);
    this.socket = socket;
    this.handler = handler;
  }

  @Override
  public void run() {
    try {
      final OutputStreamWriter writer = new OutputStreamWriter(socket
          .getOutputStream(), "UTF-8");
      final BufferedReader reader = new BufferedReader(
          new InputStreamReader(socket.getInputStream(), "UTF-8"));
      main.DialogIO io = new main.DialogIO() {
        @Override
        boolean isLocalConnection() {
          // The connection counts as local only when the peer's address is a loopback address.
          return socket.getInetAddress().isLoopbackAddress();
        }
      
        @Override
        boolean isStillConnected() {
          // eos is a field of DialogIO. The connection is live only while eos is unset and the
          // socket is still open.
          return !eos && !socket.isClosed();
        }
      
        @Override
        void sendLine(String line) {
          try {
            writer.write(line + "\n");
            // Each line is flushed at once, so the peer gets it without waiting for the writer's
            // buffer to fill.
            writer.flush();
          } catch (Exception e) {
            throw main.rethrow(e);
          }
        }
      
        @Override
        String readLineImpl() {
          try {
            // readLine returns null at end of stream.
            return reader.readLine();
          } catch (Exception e) {
            throw main.rethrow(e);
          }
        }
      
        @Override
        void close() {
          try {
            socket.close();
          } catch (IOException e) {}
        }
      
        @Override
        Socket getSocket() {
          return socket;
        }};
      try {
        handler.run(io);
      } finally {
        // The finally block closes the socket even when the handler throws.
        socket.close();
      }
    } catch (IOException e) {
      main.print("[internal] " + e);
    }
  }
}
