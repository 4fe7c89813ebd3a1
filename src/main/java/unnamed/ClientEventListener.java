/*
 * Event listener that passes signals to client.i.e: reportSuccess sends Signal.SUCCESS and returns
 * true, and reportResult forwards the given signal unchanged.
 */
package unnamed;

public final class ClientEventListener extends EventListenerBase2 {
  public final com.google.android.gms.common.internal.a client;

  public ClientEventListener(com.google.android.gms.common.internal.a client, int code) {
    super(client, code, null);
    this.client = client;
  }

  @Override
  public final boolean reportSuccess() {
    this.client.i.e(Signal.SUCCESS);
    return true;
  }

  @Override
  public final void reportResult(Signal signal) {
    this.client.i.e(signal);
    System.currentTimeMillis();
  }
}
