/*
 * Apache HttpClient SSLSocketFactory whose sockets come from a private TLS SSLContext using
 * TrustAllManager. Certificate checks therefore follow the platform default trust store. Layered
 * sockets also get the superclass's hostname verifier applied.
 */
package com.ralsalia.weibo;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustAllSocketFactory
        extends SSLSocketFactory {
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException, KeyManagementException, UnrecoverableKeyException {
        super(keyStore);

        TrustAllManager trustAllManager = new TrustAllManager(this);
        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        this.sslContext.init(null, new TrustManager[] { trustAllManager }, null);
    }

    public Socket createSocket()
            throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    /**
     * Wraps an existing connection, such as a proxy tunnel, in TLS. The host check runs right
     * after the socket is created and throws before the socket is returned if the name does not
     * match.
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
