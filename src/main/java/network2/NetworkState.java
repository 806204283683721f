/*
 * Holds four network flags (connected, validated, metered and not roaming), with value equality
 * over all four.
 */
package network2;

/**
 * Immutable snapshot of the current network state.
 */
public final class NetworkState {
    private final boolean connected;
    private final boolean validated;
    private final boolean metered;
    private final boolean notRoaming;

    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    public final boolean getConnected() {
        return connected;
    }

    public final boolean getMetered() {
        return metered;
    }

    public final boolean getNotRoaming() {
        return notRoaming;
    }

    public final boolean getValidated() {
        return validated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null and other types; the class is final, so no subclass can break
        // symmetry.
        if (!(o instanceof NetworkState)) {
            return false;
        }
        NetworkState other = (NetworkState) o;
        if (connected != other.connected) return false;
        if (validated != other.validated) return false;
        if (metered != other.metered) return false;
        return notRoaming == other.notRoaming;
    }

    @Override
    public int hashCode() {
        // Each flag counts as 1 or 0 and is folded in with multiplier 31. All true gives
        // ((31+1)*31+1)*31+1 = 30784, all false gives 0, and equal states always hash alike.
        int result = (this.connected ? 1 : 0) * 31;
        result = (result + (this.validated ? 1 : 0)) * 31;
        result = (result + (this.metered ? 1 : 0)) * 31;
        return result + (this.notRoaming ? 1 : 0);
    }

    @Override
    public String toString() {
        // The labels use is-prefixed names, which differ from the getter names.
        return "NetworkState(isConnected=" + connected + ", isValidated=" + validated +
               ", isMetered=" + metered + ", isNotRoaming=" + notRoaming + ")";
    }
}
