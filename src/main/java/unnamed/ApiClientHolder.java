/*
 * Holds one shared ApiClient, built from a default ApiConfig when the class loads.
 */
package unnamed;

public final class ApiClientHolder {
  public static final ApiClientHolder INSTANCE = new ApiClientHolder();
  public final ApiClient api;

  public ApiClientHolder() {
    ApiConfig config = new ApiConfig();
    this.api = new ApiClient(config);
  }
}
