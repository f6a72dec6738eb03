/*
 * Checks certificate chains for an HttpsRequest's TLS context by handing both client and server
 * checks to the JVM's default trust manager, built once and shared by all instances.
 */
package app.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllCertsManager implements X509TrustManager {
    // 所在请求
    final HttpsRequest owner;
    TrustAllCertsManager(HttpsRequest owner){
        this.owner = owner;
    }

    // 系统默认的证书校验：只信任系统证书库里的机构（证书库只读取一次）
    private static X509TrustManager system;
    private static synchronized X509TrustManager system() throws CertificateException {
        if (system == null) {
            try {
                // A null KeyStore makes the factory load the platform's default trust store; the
                // first trust manager it returns is used.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                system = (X509TrustManager) factory.getTrustManagers()[0];
            } catch (GeneralSecurityException e) {
                // On failure system stays null, so the next check retries, and the thrown
                // exception makes that handshake fail.
                throw new CertificateException(e);
            }
        }
        return system;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system().checkClientTrusted(chain, authType);
    }
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system().checkServerTrusted(chain, authType);
    }
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
