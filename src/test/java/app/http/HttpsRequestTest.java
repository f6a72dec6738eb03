/*
 * Checks that building an HttpsRequest leaves the process-wide HTTPS defaults as they were, and
 * that the trust manager made for that request rejects a certificate no system authority has
 * signed. The defaults are read before the request is built and compared by identity afterwards.
 * The certificate is then parsed from PEM text and passed to checkServerTrusted, which must throw
 * a CertificateException.
 */
package app.http;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;

/** The Weibo share's HTTPS request: the server's certificate is checked, and no other connection is touched. */
public class HttpsRequestTest {

	/** Self-signed for 127.0.0.1: no authority that the system trusts vouches for it. */
	private static final String SELF_SIGNED = "-----BEGIN CERTIFICATE-----\n"
			+ "MIIBfzCCASWgAwIBAgIUdguld3gybWdmW+JJiipLC9i8/A8wCgYIKoZIzj0EAwIw\n"
			+ "FDESMBAGA1UEAwwJMTI3LjAuMC4xMCAXDTI2MTIxNzIzNDgwOVoYDzIxMjYxMTIz\n"
			+ "MjM0ODA5WjAUMRIwEAYDVQQDDAkxMjcuMC4wLjEwWTATBgcqhkjOPQIBBggqhkjO\n"
			+ "PQMBBwNCAASS0KVPOBoykfTUIbnW6blcUmhynW+oxlKWbrrCSCJpO092Avijyfg3\n"
			+ "66tM3QiSzC9rW4z3x8Elbgvq6iDvIQlJo1MwUTAdBgNVHQ4EFgQU6N225Ptv6b9v\n"
			+ "rUPV31iPIpXfBrUwHwYDVR0jBBgwFoAU6N225Ptv6b9vrUPV31iPIpXfBrUwDwYD\n"
			+ "VR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiB80P7V0Aga7W1dT9YRxI3c\n"
			+ "n3uf4wS0voyjnVbjlIU6CwIhAP2x9q+GmT4WbLIgGX57Q5nTop/y0wzWKujAxEVx\n"
			+ "U6/K\n"
			+ "-----END CERTIFICATE-----\n";

	@Test
	public void aRequestChecksCertificatesAndLeavesTheProcessDefaults() throws Exception {
		// Both defaults are captured before the request exists, so assertSame can show the
		// constructor did not install its own verifier or factory; any replacement would be a
		// different object, even one that behaves the same.
		HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsRequest request = new HttpsRequest("https://127.0.0.1:18443/", "GET");
		assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
		assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());

		// A PEM block holds only ASCII characters, and CertificateFactory parses the single
		// certificate it contains.
		X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes(StandardCharsets.US_ASCII)));
		try {
			// The one-element chain has to be judged against the system's trust, so this call must
			// throw.
			new TrustAllCertsManager(request).checkServerTrusted(new X509Certificate[] { certificate }, "ECDHE_ECDSA");
			// fail throws an AssertionError, which is not an Exception, so the catch below cannot
			// swallow it; a certificate that is trusted fails the test.
			fail("a self-signed certificate was trusted");
		} catch (Exception expected) {
			// Any other exception type, such as a runtime failure inside the manager, fails here,
			// so only a real certificate rejection passes.
			assertTrue(expected instanceof CertificateException);
		}
	}
}
