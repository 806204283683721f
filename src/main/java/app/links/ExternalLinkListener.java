package app.links;

/**
 * Receives the URL of an external link that a care plan or library item shows.
 */
public interface ExternalLinkListener {
    void openUrl(String url);
}
