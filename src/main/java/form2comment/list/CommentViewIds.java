package form2comment.list;

import com.draderen.careworkerapp.R;

/**
 * View ids of the comment list screen that its binding looks up.
 */
public final class CommentViewIds {
    public static final int commentList = R.id.commentList;
}
