/*
 * Produces OkHttp client builders that, below API 22, force TLS 1.2 on every TLS socket; newer
 * devices get an unmodified builder. The older path builds a TLSv1.2 SSLContext over the system's
 * default trust managers and wraps its socket factory in Tls12SocketFactory. It also limits
 * connection specs to modern TLS, adding cleartext when asked. Any failure on that path is logged,
 * and a builder is still returned.
 */
package app.util;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public final class Tls12Support
{

    /**
     * Shared instance. The class holds no fields, so one instance serves every caller.
     */
    public final static Tls12Support instance = new Tls12Support();

    public OkHttpClient.Builder createTls12Builder(final boolean http1Fallback)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            // Returned unchanged if anything throws before the builder below replaces it.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            try
            {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                // A null KeyStore makes the factory use the system's default trusted certificates.
                trustManagerFactory.init((KeyStore) null);

                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // Keeps the last X509TrustManager found, if any
                X509TrustManager trustManager = null;
                for (TrustManager candidate : trustManagers)
                {
                    if (candidate instanceof X509TrustManager)
                    {
                        trustManager = (X509TrustManager) candidate;
                    }
                }

                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                // Initialised with every trust manager found, not only the selected X509 one. The
                // null first argument means no client certificate is offered.
                sslContext.init(null, trustManagers, new SecureRandom());

                builder = new OkHttpClient.Builder();
                // The two-argument overload hands OkHttp the trust manager explicitly. The
                // one-argument form is used only when no X509TrustManager was found.
                if (trustManager != null)
                {
                    builder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()), trustManager);
                }
                else
                {
                    builder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()));
                }

                List<ConnectionSpec> connectionSpecs = new ArrayList<>(2);
                connectionSpecs.add(ConnectionSpec.MODERN_TLS);
                if (http1Fallback)
                {
                    connectionSpecs.add(ConnectionSpec.CLEARTEXT);
                }

                builder.connectionSpecs(connectionSpecs);
            }
            catch (Exception exc)
            {
                // Logs and falls through. If the failure came after the builder was replaced, the
                // returned builder keeps whatever settings were applied before the exception.
                Logger.error(exc, "Error while setting TLS 1.2: " + StringUtils.nullToEmpty(exc.getMessage()));
            }

            return builder;
        }
        else
        {
            return new OkHttpClient.Builder();
        }
    }

    /**
     * Wraps an SSLSocketFactory and enables only TLSv1.2 on the SSL sockets it creates.
     */
    public static final class Tls12SocketFactory extends SSLSocketFactory
    {
        /**
         * One shared array passed to every socket, so TLS 1.0 and 1.1 stay off even when the
         * delegate enables them.
         */
        public final static String[] protocols = new String[]{"TLSv1.2"};

        public final SSLSocketFactory delegate;

        public Tls12SocketFactory(SSLSocketFactory base)
        {
            this.delegate = base;
        }

        /**
         * Cipher suites pass through unchanged; only protocol versions are narrowed.
         */
        @Override
        public final String[] getDefaultCipherSuites()
        {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public final String[] getSupportedCipherSuites()
        {
            return delegate.getSupportedCipherSuites();
        }

        /**
         * Every createSocket overload follows the same pattern: delegate, then restrict protocols
         * when the result is an SSLSocket. Any other socket is returned untouched. This overload
         * layers TLS over an already connected socket, as when tunnelling through a proxy.
         */
        @Override
        public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
        {
            Socket sock = delegate.createSocket(s, host, port, autoClose);
            if (sock instanceof SSLSocket)
            {
                ((SSLSocket) sock).setEnabledProtocols(protocols);
            }
            return sock;
        }

        @Override
        public final Socket createSocket(String host, int port) throws IOException
        {
            Socket sock = delegate.createSocket(host, port);
            if (sock instanceof SSLSocket)
            {
                ((SSLSocket) sock).setEnabledProtocols(protocols);
            }
            return sock;
        }

        @Override
        public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
        {
            Socket sock = delegate.createSocket(host, port, localHost, localPort);
            if (sock instanceof SSLSocket)
            {
                ((SSLSocket) sock).setEnabledProtocols(protocols);
            }
            return sock;
        }

        @Override
        public final Socket createSocket(InetAddress host, int port) throws IOException
        {
            Socket sock = delegate.createSocket(host, port);
            if (sock instanceof SSLSocket)
            {
                ((SSLSocket) sock).setEnabledProtocols(protocols);
            }
            return sock;
        }

        @Override
        public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
        {
            Socket sock = delegate.createSocket(address, port, localAddress, localPort);
            if (sock instanceof SSLSocket)
            {
                ((SSLSocket) sock).setEnabledProtocols(protocols);
            }
            return sock;
        }
    }

}
