package com.ralsalia.weibo;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * X509TrustManager that delegates every client check, server check and accepted-issuer query to
 * the platform default trust manager. Certificates are therefore validated exactly as the system
 * would validate them. TrustAllSocketFactory installs it into its own SSLContext.
 */
class TrustAllManager
        implements X509TrustManager {
    final TrustAllSocketFactory socketFactory;
    // Platform default trust manager that certificate checks are delegated to
    private final X509TrustManager defaultTrustManager;

    TrustAllManager(TrustAllSocketFactory socketFactory) throws NoSuchAlgorithmException, KeyStoreException {
        this.socketFactory = socketFactory;
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default CA store.
        trustManagerFactory.init((KeyStore) null);
        // The default factory's first trust manager is the X509 one. The cast would throw
        // ClassCastException otherwise.
        this.defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    }

    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        this.defaultTrustManager.checkClientTrusted(certificates, authType);
    }

    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        this.defaultTrustManager.checkServerTrusted(certificates, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return this.defaultTrustManager.getAcceptedIssuers();
    }
}
