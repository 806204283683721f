package app.playservices;

import com.google.android.gms.common.api.a_2;

import apicommon.ObjectHelper;

/**
 * Key identifying an api together with its options and an attribution tag.
 */
public final class ApiKey<O extends a_2.d_2> {
  private final a_2 api;
  private final a_2.d_2 options;
  private final String accountName;
  /**
   * Computed once from the same three fields that equals compares, so equal keys always hash
   * alike.
   */
  private final int hash;

  private ApiKey(a_2 api, a_2.d_2 options, String accountName) {
    this.api = api;
    this.options = options;
    this.accountName = accountName;
    this.hash = ObjectHelper.hash(api, options, accountName);
  }

  /**
   * The attribution tag is stored as accountName and takes part in equality and hashing.
   */
  public static <O extends a_2.d_2> ApiKey<O> create(a_2<O> api, O options, String attributionTag) {
    return new ApiKey<>(api, options, attributionTag);
  }

  public final String getApiName() {
    return api.b();
  }

  @Override
  public final boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (o == this) {
      return true;
    }
    // instanceof ignores the type argument, so keys that differ only in O are compared by field
    // values alone.
    if (!(o instanceof ApiKey)) {
      return false;
    }
    ApiKey other = (ApiKey) o;
    return ObjectHelper.equal(api, other.api) && ObjectHelper.equal(options, other.options)
        && ObjectHelper.equal(accountName, other.accountName);
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }
}
