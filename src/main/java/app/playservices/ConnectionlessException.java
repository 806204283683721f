/*
 * Exception for operations a connectionless client does not support. It passes the caller's
 * message to its superclass.
 */
package app.playservices;

public class ConnectionlessException extends com.google.android.gms.common.api.internal.zaag {

	private final String message;

	public ConnectionlessException(String message) {
		super(message);
		this.message = "Method is not supported by connectionless client. APIs "
				+ "supporting connectionless client must not call this method.";
	}

}
