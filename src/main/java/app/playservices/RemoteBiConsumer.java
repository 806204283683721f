package app.playservices;

import android.os.RemoteException;

/**
 * Represents an operation that accepts two inputs, returns no result and may throw a {@link RemoteException}.
 */
public interface RemoteBiConsumer<T, U> {
  /**
   * Unlike BiConsumer, this may throw the checked RemoteException.
   */
  void accept(T input, U input2) throws RemoteException;
}
