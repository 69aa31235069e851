package androidx.databinding;

/**
 * Stands in for the class the data-binding compiler generates per app (the compiler is not run in
 * this build). DataBindingUtil loads it by this name; it hands every layout lookup to the app's own
 * com.gardavik.DataBinderMapperImpl, which in turn brings in the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.gardavik.DataBinderMapperImpl());
  }
}
