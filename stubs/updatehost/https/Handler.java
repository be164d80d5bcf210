package updatehost.https;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for the update host. The JDK takes this handler for https addresses under
 * -Djava.protocol.handler.pkgs=updatehost; each connection answers its address from a file in
 * the folder that the updatehost.dir setting names (stubs/updatehost by default). The folder's
 * "addresses" listing has one line a file: the address, Base64-encoded as the app holds it, then
 * the file's name. An address that it doesn't list gives FileNotFoundException, as a missing file
 * does on the real host.
 */
public class Handler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) {
        return new HttpsURLConnection(url) {
            @Override
            public void connect() {
            }

            @Override
            public InputStream getInputStream() throws IOException {
                File folder = new File(System.getProperty("updatehost.dir", "stubs/updatehost"));
                String key = Base64.getEncoder().encodeToString(
                        url.toString().getBytes(StandardCharsets.UTF_8));
                for (String line : Files.readAllLines(new File(folder, "addresses").toPath())) {
                    String[] entry = line.trim().split("\\s+");
                    if (entry.length == 2 && entry[0].equals(key)) {
                        return new FileInputStream(new File(folder, entry[1]));
                    }
                }
                throw new FileNotFoundException(url.toString());
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }

            @Override
            public String getCipherSuite() {
                return null;
            }

            @Override
            public Certificate[] getLocalCertificates() {
                return null;
            }

            @Override
            public Certificate[] getServerCertificates() {
                return null;
            }
        };
    }
}
