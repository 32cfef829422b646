// Stand-in for the studio's servers: the ad server (www.admanager.example), the score server (scores.example) and the
// feedback address (www.studio.example/feedback.php). An HTTP proxy on 127.0.0.1 (the game reaches it through
// http.proxyHost/http.proxyPort) answering by host and path; the alternate ad network and everything else get 404.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

public final class StudioServer implements HttpHandler {

    /** The bodies posted to the feedback address as sent ("feedback=<url-encoded text>"), oldest first. */
    public final Vector feedback = new Vector();

    private final HttpServer server;
    private final File imageDir;
    private volatile File adFile;
    private final Vector ranking = new Vector(); // String[] {uuid, name, score}, best first, one per UUID

    private StudioServer(HttpServer server, File adFile, File imageDir) {
        this.server = server;
        this.adFile = adFile;
        this.imageDir = imageDir;
    }

    /** Starts on 127.0.0.1:port (0: a free port). adFile: the ad server's answer, verbatim (null: no answer);
     *  imageDir: images served by file name on any host (null: none). */
    public static StudioServer start(int port, File adFile, File imageDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StudioServer s = new StudioServer(http, adFile, imageDir);
        http.createContext("/", s);
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The ad file to answer from now on; null: the ad server does not answer. */
    public void setAd(File adFile) {
        this.adFile = adFile;
    }

    public void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        String path = uri.getPath();
        String body = new String(readAll(ex.getRequestBody()), "UTF-8");
        File ad = adFile;
        File image = imageDir == null ? null : new File(imageDir, path.substring(path.lastIndexOf('/') + 1));

        if ("www.admanager.example".equals(host) && path.equals("/adManager/adapi.php") && ad != null) {
            send(ex, 200, "text/plain", readAll(new FileInputStream(ad)));
        } else if ("scores.example".equals(host) && path.equals("/scores/StuntExtreme.php")) {
            send(ex, 200, "text/plain", postScore(body).getBytes("UTF-8"));
        } else if ("www.studio.example".equals(host) && path.equals("/feedback.php")) {
            feedback.addElement(body);
            System.out.println("feedback: " + body);
            send(ex, 200, "text/plain", "OK".getBytes());
        } else if (image != null && image.isFile()) {
            send(ex, 200, "image/png", readAll(new FileInputStream(image)));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** Keeps the posted score (url-encoded form "&UUID=..&fname=..&score=..") if it is the UUID's best, and answers 30
     *  "name|score|" places, best first (empty places "||"), then "rank|" of the posting UUID. */
    private synchronized String postScore(String form) throws IOException {
        Hashtable f = new Hashtable();
        String[] pairs = form.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) {
                f.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
            }
        }
        String uuid = (String) f.get("UUID");
        long score = Long.parseLong((String) f.get("score"));

        int old = 0;
        while (old < ranking.size() && !((String[]) ranking.elementAt(old))[0].equals(uuid)) {
            old++;
        }
        if (old == ranking.size() || score > Long.parseLong(((String[]) ranking.elementAt(old))[2])) {
            if (old < ranking.size()) {
                ranking.removeElementAt(old);
            }
            int at = 0;
            while (at < ranking.size() && Long.parseLong(((String[]) ranking.elementAt(at))[2]) >= score) {
                at++;
            }
            ranking.insertElementAt(new String[] {uuid, (String) f.get("fname"), score + ""}, at);
        }

        StringBuffer sb = new StringBuffer();
        int rank = 0;
        for (int i = 0; i < ranking.size(); i++) {
            String[] e = (String[]) ranking.elementAt(i);
            if (i < 30) {
                sb.append(e[1]).append('|').append(e[2]).append('|');
            }
            if (e[0].equals(uuid)) {
                rank = i + 1;
            }
        }
        for (int i = ranking.size(); i < 30; i++) {
            sb.append("||");
        }
        return sb.append(rank).append('|').toString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }

    /** [--port N] [--ad FILE] then MicroEmulator's arguments: starts the server (images from the ad file's folder),
     *  points the JVM's HTTP proxy at it and runs org.microemu.app.Main in this JVM. */
    public static void main(String[] args) throws Exception {
        int port = 0;
        File ad = null;
        int i = 0;
        while (i + 1 < args.length && (args[i].equals("--port") || args[i].equals("--ad"))) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else {
                ad = new File(args[i + 1]);
            }
            i += 2;
        }
        StudioServer s = start(port, ad, ad == null ? null : ad.getAbsoluteFile().getParentFile());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", s.port() + "");
        System.out.println("studio stand-in on 127.0.0.1:" + s.port() + (ad == null ? ", no ad" : ", ad " + ad));
        String[] rest = new String[args.length - i];
        System.arraycopy(args, i, rest, 0, rest.length);
        org.microemu.app.Main.main(rest);
    }
}
