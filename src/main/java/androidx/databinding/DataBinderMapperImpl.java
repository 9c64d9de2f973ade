package androidx.databinding;

/**
 * Entry point that DataBindingUtil loads by name; merges the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new org.strongswan.android.DataBinderMapperImpl());
  }
}
