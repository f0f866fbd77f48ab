// Stand-in for the image service: a PNG of each word, on localhost:8081 or the port given.
import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import javax.imageio.ImageIO;

public class ImageServer {
  public static void main(String[] args) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8081), 0);
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange x) throws IOException {
        String word = x.getRequestURI().getPath().substring(1);
        BufferedImage image = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(word.hashCode()));
        g.fillRect(0, 0, 200, 60);
        g.setColor(Color.WHITE);
        g.drawString(word, 10, 35);
        x.sendResponseHeaders(200, 0);
        ImageIO.write(image, "png", x.getResponseBody());
        x.close();
      }
    });
    server.start();
  }
}
