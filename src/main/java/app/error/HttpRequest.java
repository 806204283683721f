/*
 * Sends one HTTP request at a time over a URL fixed at construction and keeps the outcome in
 * fields that the getters read afterwards. The constructor also makes sure a process-wide
 * CookieManager is installed, so cookies carry over between instances. Each call to execute or
 * executeMultipart follows the same path. It opens an instrumented connection and applies the
 * stored headers, the JSON content type and any Basic credentials. It then writes the body,
 * records the status code, the response text and the Request-Id header, and disconnects. Each
 * request overwrites the fields left by the one before.
 */
package app.error;

import android.util.Base64;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

@Deprecated
@Instrumented
public class HttpRequest {

	/**
	 * Callback for executeMultipart, which passes it a writer already bound to an open POST
	 * connection. An IOException thrown here aborts the upload, and the connection is still
	 * disconnected.
	 */
	public interface MultipartBodyWriter {
		void writeMultipart(MultipartRequestWriter requestWriter) throws IOException;
	}

	protected URL url;
	/**
	 * There is no setter, so every non-GET request is sent as JSON in UTF-8.
	 */
	private String contentType = "application/json; charset=utf-8";
	private int responseCode;
	private String responseBody;
	/**
	 * Insertion order is kept, and adding the same name again replaces its value. These are
	 * applied before Content-Type and Authorization, so a "Content-Type" entry is overwritten on
	 * non-GET requests and an "Authorization" entry is overwritten once both credentials are set.
	 */
	private Map<String, String> headers = new LinkedHashMap<>();
	/**
	 * Holds the response's "Request-Id" header, or null when the server sends none.
	 */
	private String requestId;
	private String username;
	private String password;

	/**
	 * Throws MalformedURLException for an unparseable string before any cookie handler is touched.
	 */
	public HttpRequest(String url) throws MalformedURLException {
		this.url = new URL(url);

		installCookieManager();
	}

	/**
	 * Example: username "ab" and password "cd" give "Basic YWI6Y2Q=". NO_WRAP keeps a line break
	 * out of the header value.
	 */
	private void applyAuthorization(HttpURLConnection connection) throws UnsupportedEncodingException {
		if (username != null && password != null) {
			String authorization = username + ":" + password;
			String encodedAuthorization = Base64.encodeToString(authorization.getBytes("UTF-8"), Base64.NO_WRAP);
			connection.setRequestProperty("Authorization", "Basic " + encodedAuthorization);
		}
	}

	private HttpURLConnection openConnection(String method) throws IOException {
		// The cast means the URL must use https, because a plain http connection is not an
		// HttpsURLConnection.
		HttpsURLConnection connection = (HttpsURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
		connection.setRequestMethod(method);
		connection.setUseCaches(false);

		for (String header : headers.keySet()) {
			connection.setRequestProperty(header, headers.get(header));
		}

		if (!method.equals("GET")) {
			// always set the content type unless it is a GET request
			connection.setRequestProperty("Content-Type", contentType);
		}

		// Applied last so Basic credentials take precedence over any Authorization value from the
		// headers map.
		applyAuthorization(connection);
		return connection;
	}

	private MultipartRequestWriter newMultipartRequest() throws IOException {
		HttpURLConnection connection = openConnection("POST");
		return new MultipartRequestWriter(connection);
	}

	/**
	 * Must run after the body is written, because getResponseCode is what sends the request and
	 * waits for the reply.
	 */
	private void readResponse(HttpURLConnection connection) throws IOException {
		responseCode = connection.getResponseCode();
		responseBody = readResponseBody(connection);
		requestId = connection.getHeaderField("Request-Id");
	}

	/**
	 * Ensure there is a cookie manager installed as the default cookie handler.
	 */
	private void installCookieManager() {
		// The default handler is shared by the whole process, so keeping an existing CookieManager
		// preserves cookies stored by earlier requests.
		CookieHandler defaultHandler = CookieHandler.getDefault();

		// if no cookie handler exists or the default handler is not a CookieManager,
		// install a new CookieManager
		if (defaultHandler == null || !(defaultHandler instanceof CookieManager)) {
			CookieManager shim = new CookieManager();
			CookieHandler.setDefault(shim);
		}
	}

	/**
	 * For some error statuses, such as 404, HttpURLConnection throws FileNotFoundException from
	 * getInputStream, so the error stream is read in that case. Other IOExceptions reach the
	 * caller.
	 */
	private String readResponseBody(HttpURLConnection connection) throws IOException {
		String response;

		try {
			response = readStream(new BufferedInputStream(connection.getInputStream()));
		} catch (FileNotFoundException e) {
			try {
				response = readStream(new BufferedInputStream(connection.getErrorStream()));
			} catch (FileNotFoundException inner) {
				response = null;
			}
		}

		return response;
	}

	/**
	 * readLine drops line terminators and the lines are joined with nothing between them, so
	 * "a\nb" becomes "ab". Bytes are decoded with the platform default charset.
	 */
	private String readStream(InputStream in) throws NullPointerException, IOException, OutOfMemoryError {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder builder = new StringBuilder();
			String line;

			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			return builder.toString();
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	/**
	 * Closing the writer also closes the connection's output stream, which ends the request body.
	 */
	private void writeString(String string, OutputStream out) throws IOException {
		OutputStreamWriter writer = null;

		try {
			writer = new OutputStreamWriter(out);
			writer.write(string);
			writer.flush();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}


	private void writeBody(HttpURLConnection connection, String body) throws IOException {
		// Length is counted in bytes of the default encoding, not in characters: "héllo" is 6
		// bytes in UTF-8.
		int contentLength = (body == null ? 0 : body.getBytes().length);

		connection.setRequestProperty("Content-Length", Integer.toString(contentLength));

		if (body != null) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			writeString(body, out);
		}
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void delete() throws IOException {
		execute("DELETE", null);
	}

	public void get() throws IOException {
		execute("GET", null);
	}

	/**
	 * Returns the live map, so a caller's changes affect every later request made by this
	 * instance.
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}
	
	/**
	 * Stays 0 until a response has been read.
	 */
	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseBody() {
		return responseBody;
	}

	/**
	 * The callback writes the whole body before finish sends it. The connection is disconnected
	 * once the call ends, even when writing the body fails.
	 */
	public void executeMultipart(MultipartBodyWriter writer) throws IOException {
		HttpURLConnection connection = null;

		try {
			connection = openConnection("POST");
			MultipartRequestWriter requestWriter = new MultipartRequestWriter(connection);
			writer.writeMultipart(requestWriter);
			// finish completes the multipart body and returns the same connection, and
			// readResponse then sends it and reads the reply.
			connection = requestWriter.finish();
			readResponse(connection);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public void post(String body) throws IOException {
		execute("POST", body);
	}

	public void put(String body) throws IOException {
		execute("PUT", body);
	}

	/**
	 * A Basic header is added only when both values are non-null at send time.
	 */
	public void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	/**
	 * With a null body, no body and no Content-Length are written. If a step fails before
	 * readResponse, the previous response fields stay unchanged, but the connection is still
	 * disconnected.
	 */
	public void execute(String method, String body) throws IOException {
		HttpURLConnection connection = null;

		try {
			connection = openConnection(method);

			if (body != null) {
				writeBody(connection, body);
			}
			
			readResponse(connection);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
