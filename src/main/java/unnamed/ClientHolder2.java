/*
 * Holds one shared ApiClient, built from a default ApiConfig when the class loads.
 */
package unnamed;

public final class ClientHolder2 {
  public static final ClientHolder2 INSTANCE = new ClientHolder2();
  public final ApiClient api;

  public ClientHolder2() {
    ApiConfig config = new ApiConfig();
    this.api = new ApiClient(config);
  }
}
