/*
 * A mutable set of HTTP client settings with starting values. The constructor enables redirects,
 * SSL redirects and retry on connection failure. It uses system DNS, the default socket factory,
 * the default hostname verifier, certificate pins, protocols and connection specs, and sets each
 * of the three timeouts to 10000. The proxy selector, SSL socket factory, trust manager, chain
 * cleaner and route store are left null by the constructor.
 */
package unnamed;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class ClientConfig {
   public TaskDispatcher dispatcher = new TaskDispatcher((byte) 0);
   public PooledResource connectionPool = new PooledResource((byte) 1);
   /**
    * Both interceptor lists start empty and are final, so callers add to them rather than replace
    * them.
    */
   public final ArrayList interceptors = new ArrayList();
   public final ArrayList networkInterceptors = new ArrayList();
   public ListenerFactory eventListenerFactory = new ListenerFactory((byte) 27);
   public boolean retryOnConnectionFailure = true;
   public JobKey authenticator;
   public boolean followRedirects;
   public boolean followSslRedirects;
   public JobKey cookieJar;
   public DnsLookup dns;
   public ProxySelector proxySelector;
   public JobKey proxyAuthenticator;
   public SocketFactory socketFactory;
   public SSLSocketFactory sslSocketFactory;
   public X509TrustManager trustManager;
   public List protocols;
   public List connectionSpecs;
   public HostnameVerifier hostnameVerifier;
   public CertificatePins certificatePinner;
   public ChainCleaner certificateChainCleaner;
   public int connectTimeout;
   public int readTimeout;
   public int writeTimeout;
   public short pingInterval;
   public RouteStore routeDatabase;

   public ClientConfig() {
      JobKey authenticator;
      // The same JobKey.NONE value serves as both the authenticator and the proxy authenticator.
      authenticator = JobKey.NONE;
      this.authenticator = authenticator;
      this.followRedirects = true;
      this.followSslRedirects = true;
      this.cookieJar = JobKey.NO_COOKIES;
      this.dns = DnsLookup.SYSTEM;
      this.proxyAuthenticator = authenticator;
      // The default socket factory is fetched once, when the configuration is built.
      SocketFactory socketFactory = SocketFactory.getDefault();
      this.socketFactory = socketFactory;
      this.protocols = HttpClient.DEFAULT_PROTOCOLS;
      this.connectionSpecs = HttpClient.DEFAULT_CONNECTION_SPECS;
      this.hostnameVerifier = DefaultHostnameVerifier.INSTANCE;
      this.certificatePinner = CertificatePins.DEFAULT;
      this.connectTimeout = 10000;
      this.readTimeout = 10000;
      this.writeTimeout = 10000;
      this.pingInterval = 1024;
   }
}
