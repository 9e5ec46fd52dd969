package androidx.databinding;

/**
 * The mapper DataBindingUtil loads; the data-binding compiler normally generates it. It merges
 * the app's mapper, which brings in the libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new garnevel.android.app.DataBinderMapperImpl());
    }
}
