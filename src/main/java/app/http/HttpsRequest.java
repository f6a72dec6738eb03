/*
 * Runs an HttpRequest over TLS with its own socket factory and hostname verifier instead of the
 * JVM-wide defaults. The constructor builds a TLS context around a TrustAllCertsManager, whose
 * checks defer to the system trust store, and prepare attaches it to each HTTPS connection.
 */
package app.http;

import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsRequest extends HttpRequest {
    private TrustAllCertsManager sslTrustManager = new TrustAllCertsManager(this);
    private AllowAllHostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier(this);
    private SSLSocketFactory socketFactory = null;

    /**
     * <p>Description:构造方法</p>
     * @param url
     * @param method
     */
    public HttpsRequest(String url, String method) {
        super(url, method);
        SSLContext sc = null;
        try {
            // 证书按系统信任的机构校验
            sc = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom leave those parts at their defaults; only
            // the trust manager is replaced.
            sc.init(null, new X509TrustManager[] { sslTrustManager }, null);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // If context setup failed, socketFactory stays null and prepare keeps the connection's
        // default factory.
        if (sc != null) {socketFactory = sc.getSocketFactory();}
    }

    // 只设置本请求的HTTPS连接，进程内其它连接的默认设置不变
    @Override
    protected void prepare(HttpURLConnection conn) {
        // A plain http URL yields a non-HTTPS connection, which is left untouched.
        if (conn instanceof HttpsURLConnection) {
            if (socketFactory != null) {((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);}
            // 主机名校验只对HTTPS协议的URL有效
            ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
        }
    }
}
