/*
 * Headers and text go through a UTF-8 PrintWriter, while file bytes go straight to the raw stream.
 * Each addField or addFile opens a part with the boundary line and closes it with CRLF, and finish
 * must come last. Because both paths share one stream, writer text is flushed before raw bytes are
 * written, so the wire order matches the call order.
 */
package app.error;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Writes a multipart/form-data body to a stream. The boundary derives from the time given, so the
 * Content-Type header from contentType(now) matches a stream built with the same now.
 */
@Deprecated
public class MultipartStream {

	private static final String LINE_FEED = "\r\n";

	private final String boundary;
	private final OutputStream out;
	private final PrintWriter writer;

	public MultipartStream(OutputStream out, long now) {
		this.boundary = boundary(now);
		this.out = out;
		// Autoflush applies only to println, printf and format, not to append, which is why each
		// method flushes explicitly.
		this.writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), true);
	}

	private static String boundary(long now) {
		// For now = 1700, the boundary is ===1700===; two streams built in the same millisecond
		// share a boundary.
		return "===" + now + "===";
	}

	public static String contentType(long now) {
		return "multipart/form-data; boundary=" + boundary(now);
	}

	public void addField(String name, String value) {
		writer.append("--").append(boundary).append(LINE_FEED);
		writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
		writer.append("Content-Type: text/plain; charset=UTF-8").append(LINE_FEED);
		writer.append(LINE_FEED);
		writer.append(value).append(LINE_FEED);
		writer.flush();
	}

	public void addFile(String field, File file) throws IOException {
		String fileName = file.getName();
		// The type is guessed from the file name alone; an unknown extension yields null, and the
		// part falls back to application/octet-stream.
		String type = URLConnection.guessContentTypeFromName(fileName);
		writer.append("--").append(boundary).append(LINE_FEED);
		writer.append("Content-Disposition: form-data; name=\"").append(field)
				.append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
		writer.append("Content-Type: ").append(type != null ? type : "application/octet-stream").append(LINE_FEED);
		writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
		writer.append(LINE_FEED);
		// This flush is required because the file bytes go to out directly; unflushed header text
		// would otherwise land after them.
		writer.flush();

		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		}
		out.flush();

		writer.append(LINE_FEED);
		writer.flush();
	}

	/**
	 * Writes the closing boundary and closes the stream, which ends the request body.
	 */
	public void finish() throws IOException {
		writer.append("--").append(boundary).append("--").append(LINE_FEED);
		writer.close();
		// PrintWriter swallows I/O errors, so checkError is how a failed write surfaces here.
		if (writer.checkError()) {
			throw new IOException("Failed to write multipart body");
		}
	}
}
