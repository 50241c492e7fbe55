/*
 * The package-private constructor works because DataBindingUtil, which creates this mapper, sits
 * in the same androidx.databinding package.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil creates, as the data-binding compiler generates it for the app: it
 * joins the app's mapper (which brings the library mappers).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new at.rentavik.wetterserv.DataBinderMapperImpl());
  }
}
