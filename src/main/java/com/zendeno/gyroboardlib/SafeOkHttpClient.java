/*
 * Builds an OkHttpClient whose TLS trust comes from one certificate bundled in the app's assets.
 * The certificate is parsed and placed in an in-memory KeyStore. That store becomes a platform
 * trust manager, which is wrapped in a delegating X509TrustManager and handed to both an
 * SSLContext and the OkHttp builder. The builder also gets a hostname verifier and a certificate
 * pin for one host. Any checked failure along the way is rethrown unchecked.
 */
package com.zendeno.gyroboardlib;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public class SafeOkHttpClient {

    /**
     * The Context is needed only to open the asset. Each call reparses the certificate and builds
     * a new client with its own connection pool.
     */
    public static OkHttpClient getUnsafeOkHttpClient(Context context) {

        try {
            // Load CAs from an InputStream
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = new BufferedInputStream(context.getAssets().open("porter_cert.crt"));
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                // Closing in finally releases the asset stream even when parsing throws.
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty keystore, so the bundled certificate is its only
            // entry and the sole trust anchor.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Wrap the trust manager built from our KeyStore
            final X509TrustManager origTrustmanager = (X509TrustManager)tmf.getTrustManagers()[0];
            final TrustManager[] trustAllCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(final X509Certificate[] chain, final String authType)
                                throws CertificateException {
                            origTrustmanager.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(final X509Certificate[] chain, final String authType)
                                throws CertificateException {
                            origTrustmanager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return origTrustmanager.getAcceptedIssuers();
                        }
                    }
            };

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the trust manager that backs the socket factory, so the wrapper held in
            // trustAllCerts is passed alongside it.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            // Connections to the listed host must present a certificate matching the given pin;
            // hosts not listed are not pinned.
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("www.vendor.example", "sha1/DmxUShsZuNiqPQsX2Oi9uv2sCnw=")
                    .build();
            builder.certificatePinner(certificatePinner);
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
