/*
 * Hostname check for an HttpsRequest's connections: verify hands each hostname and TLS session to
 * the JVM's default HttpsURLConnection verifier and returns its verdict unchanged.
 */
package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier {
    // 所在请求
    final HttpsRequest owner;
    AllowAllHostnameVerifier(HttpsRequest owner){
        this.owner = owner;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // 系统默认的主机名校验
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
