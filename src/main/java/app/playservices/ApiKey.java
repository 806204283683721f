/*
 * An immutable key over an API, its options and a name string. equals compares all three fields,
 * and the hash is computed once from those same values. create stores its attributionTag argument
 * in the accountName field.
 */
package app.playservices;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.internal.Objects;

/**
 * Key identifying an api together with its options and an attribution tag.
 */
public final class ApiKey<O extends Api.ApiOptions> {
  private final Api api;
  private final Api.ApiOptions options;
  private final String accountName;
  private final int hash;

  private ApiKey(Api api, Api.ApiOptions options, String accountName) {
    this.api = api;
    this.options = options;
    this.accountName = accountName;
    // Because the hash uses the same three values as equals, equal keys hash alike as long as
    // those objects' own hashes do not change.
    this.hash = Objects.hashCode(api, options, accountName);
  }

  public static <O extends Api.ApiOptions> ApiKey<O> create(Api<O> api, O options, String attributionTag) {
    return new ApiKey<>(api, options, attributionTag);
  }

  public final String getApiName() {
    return api.zad();
  }

  @Override
  public final boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (o == this) {
      return true;
    }
    // The instanceof check ignores the type argument, so any two ApiKeys are compared field by
    // field.
    if (!(o instanceof ApiKey)) {
      return false;
    }
    ApiKey other = (ApiKey) o;
    return Objects.equal(api, other.api) && Objects.equal(options, other.options)
        && Objects.equal(accountName, other.accountName);
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }
}
