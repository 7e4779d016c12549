package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * STAND-IN for the server's download folder (not the real server): answers
 * /download/SmartFileCatalogLINUX.zip with the built stand-in of the native file-catalog library
 * (lib SmartFileCatalogWrapper .so), zipped, found in the folder named by the system property
 * native.dir (default target/native). Any other name is not found.
 */
class DownloadHandler implements HttpHandler {
	static final String LINUX_ZIP = "SmartFileCatalogLINUX.zip";
	static final String LINUX_LIBRARY = "libSmartFileCatalogWrapper.so";

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File library = new File(System.getProperty("native.dir", "target/native"), LINUX_LIBRARY);
		if (!path.substring(path.lastIndexOf('/') + 1).equals(LINUX_ZIP) || !library.isFile()) {
			StubServer.send(exchange, 404, "text/plain", ("not found: " + path).getBytes("UTF-8"));
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(LINUX_LIBRARY));
		zip.write(Files.readAllBytes(library.toPath()));
		zip.closeEntry();
		zip.close();
		StubServer.send(exchange, 200, "application/zip", bytes.toByteArray());
	}
}
