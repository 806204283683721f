package androidx.databinding;

/**
 * The app's binding mapper, which DataBindingUtil creates by this name. The data binding build
 * generates it with one mapper per module holding binding layouts; each brings its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.draderen.feature_form2comment.DataBinderMapperImpl());
        addMapper(new com.draderen.feature_messaging.DataBinderMapperImpl());
    }
}
