package app.http;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public class HttpsRequest extends HttpRequest {
    private TrustAllCertsManager sslTrustManager = new TrustAllCertsManager(this);
    private AllowAllHostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier(this);

    /**
     * <p>Description:构造方法</p>
     * @param url
     * @param method
     */
    public HttpsRequest(String url, String method) {
        super(url, method);
        SSLContext sc = null;
        try {
            // 所有证书都通行放行
            sc = SSLContext.getInstance("TLS");
            sc.init(null, new X509TrustManager[] { sslTrustManager }, null);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        if (sc != null) {HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());}
        // 所有主机名校验都通行放行，只对HTTPS协议的URL有效
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
    }
}
