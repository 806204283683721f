/*
 * Adds nothing of its own; it only extends the comments source interface.
 */
package app.image3;

import api.comments.CommentsSource;

public interface ImageLoadingModule extends CommentsSource {}
