// Stand-in for SpigotMC's update API (https://api.spigotmc.org/legacy/update.php?resource=<n>): an HTTPS server on
// this machine that answers with the version it was started with. Its key is the JVM's javax.net.ssl.keyStore;
// clients reach it by a hosts file (-Djdk.net.hosts.file) and trust it by their javax.net.ssl.trustStore.
package standin;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class SpigotUpdateApi {
    private SpigotUpdateApi() {
    }

    public static HttpsServer start(int port, String version) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/legacy/update.php", exchange -> {
            byte[] body = version.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream response = exchange.getResponseBody()) {
                response.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Arguments: the published version, and optionally the port (443). */
    public static void main(String[] args) throws Exception {
        start(args.length > 1 ? Integer.parseInt(args[1]) : 443, args[0]);
        System.out.println("SpigotMC update API stand-in: version " + args[0]);
    }
}
