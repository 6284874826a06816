// Stands in for the app's download servers (SoundFonts, sample packs, shop demos, version check): a plain file server of a local folder.
package com.talridex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import javax.net.ssl.SSLContext;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Serves the files of {@link #FOLDER} (the system property downloads.folder, else
 * target/downloads) on 127.0.0.1: HTTP on port 80 and HTTPS on port 443, the default ports of the
 * URLs the app and the engine stand-in use. A URL's path is the file's path in the folder
 * (https://www.samplehost.example/freestuff/A.zip is freestuff/A.zip); the answer carries the
 * file's length; an absent file is 404. HTTP Basic credentials are accepted as given. The HTTPS key
 * is the JVM's own (javax.net.ssl.keyStore, made by the build); the build's hosts file
 * (jdk.net.hosts.file) points the app's fixed host names at 127.0.0.1. {@link LaunchApp} starts it.
 */
@DoNotInstrument
public class DownloadServer {
  public static final File FOLDER = new File(System.getProperty("downloads.folder", "target/downloads"));

  /** Starts both servers once per JVM; a port that is taken is reported, not fatal. */
  public static void start() {
    if (System.getProperties().putIfAbsent("downloads.server.started", "true") != null) return;
    FOLDER.mkdirs();
    for (int port : new int[] {80, 443}) {
      try {
        HttpServer server = port == 80 ? HttpServer.create() : HttpsServer.create();
        if (port == 443) ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.bind(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", DownloadServer::answer);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
      } catch (Exception e) {
        System.out.println("[downloads] no server on port " + port + ": " + e);
      }
    }
  }

  static void answer(HttpExchange ex) throws java.io.IOException {
    File f = new File(FOLDER, ex.getRequestURI().getPath());
    if (!f.isFile()) {
      ex.sendResponseHeaders(404, -1);
    } else {
      ex.sendResponseHeaders(200, f.length());
      try (InputStream in = new FileInputStream(f); OutputStream out = ex.getResponseBody()) {
        in.transferTo(out);
      }
    }
    ex.close();
  }
}
