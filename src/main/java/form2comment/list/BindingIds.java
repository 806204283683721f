package form2comment.list;

/**
 * Ids of the binding variables of the comments feature; 0 stands for all of them.
 */
public final class BindingIds {
    public static final int all = 0;
    public static final int item = 1;
    public static final int viewModel = 2;
}
