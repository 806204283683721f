package form2comment.list;

import com.draderen.careworkerapp.R;

/**
 * The comment item's layout (CommentListItem's BindingItem inflates it), and the layouts that
 * DataBinderMapperImpl maps to bindings.
 */
public final class BR {
    public static final int comment = R.layout.list_item_form2comment;
    public static final int fragment_form2comment = R.layout.fragment_form2comment;
    public static final int list_item_form2comment = R.layout.list_item_form2comment;
}
