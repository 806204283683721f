/*
 * Sets up a POST connection for a multipart form upload and wraps its output stream in a
 * MultipartStream. Fields and files are added through that stream, and finish ends the body and
 * returns the connection so the response can be read.
 */
package app.error;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

@Deprecated
public class MultipartRequestWriter {

	private final HttpURLConnection connection;
	private final MultipartStream writer;

	public MultipartRequestWriter(HttpURLConnection connection) throws IOException {
		// create a unique boundary
		long now = System.currentTimeMillis();

		// The same millisecond value feeds both the Content-Type value and the stream below.
		String boundary = MultipartStream.contentType(now);

		this.connection = connection;
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(10000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Accept-Charset", "UTF-8");
		connection.setRequestProperty("Content-Type", boundary);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);

		// Create the stream for the form field and file upload request content
		writer = new MultipartStream(connection.getOutputStream(), now);
	}

	public void addField(String name, String value) {
		writer.addField(name, value);
	}

	public void addFile(String field, File file) throws IOException {
		writer.addFile(field, file);
	}

	public HttpURLConnection finish() throws IOException {
		writer.finish();
		return connection;
	}

}
