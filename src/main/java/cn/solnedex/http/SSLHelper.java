/*
 * Builds TLS settings from files in the app's assets, in two forms. getSLLContext trusts one X.509
 * certificate read from fullchain.pem and returns an SSLContext that holds no client key.
 * getSSLSocketFactory loads a PKCS12 client keystore and a BKS trust store with the class's
 * password constants, and returns a socket factory that presents the client key and checks the
 * server against that trust store. When a checked exception it catches is thrown, each method
 * prints it and returns null, so callers must handle a null result.
 */
package cn.solnedex.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL工具类
 */
public class SSLHelper {

    /*  单向证书篇  */
    public static SSLContext getSLLContext(Context context) {
        SSLContext sslContext = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream certIn = context.getAssets().open("fullchain.pem");
            Certificate certificate;
            try {
                certificate = certificateFactory.generateCertificate(certIn);
            } finally {
                // The asset stream is closed in finally whether or not parsing succeeds.
                certIn.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty keystore; setCertificateEntry throws
            // KeyStoreException on one that was never loaded.
            keyStore.load(null, null);
            // The certificate is the only trusted entry, so the trust managers accept only server
            // chains that lead to it.
            keyStore.setCertificateEntry("ca", certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom makes
            // the context pick the default one.
            sslContext.init(null, trustManagers, null);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /*  双向证书篇  */
    public static final String KEY_STORE_PASSWORD = "123456";

    /**
     * Opens the BKS trust store.
     */
    private static final String KEY_STORE_TRUST_PASSWORD = "123456";

    private static final String KEY_STORE_TYPE_P12 = "PKCS12";

    private static final String KEY_STORE_TYPE_BKS = "bks";

    public static final String KEY_STORE_CLIENT_PATH = "server.pfx";

    private static final String KEY_STORE_TRUST_PATH = "client.truststore";

    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        SSLSocketFactory ssfFactory = null;
        try {
            // Same type strings as KEY_STORE_TYPE_P12 and KEY_STORE_TYPE_BKS; "bks" is the Bouncy
            // Castle format found on Android.
            KeyStore keyStoreFile = KeyStore.getInstance("PKCS12");
            KeyStore keyStoreTrustFile = KeyStore.getInstance("bks");
            InputStream ksIn = context.getResources().getAssets().open(KEY_STORE_CLIENT_PATH);
            InputStream tsIn = context.getResources().getAssets().open(KEY_STORE_TRUST_PATH);
            try {
                keyStoreFile.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
                keyStoreTrustFile.load(tsIn, KEY_STORE_TRUST_PASSWORD.toCharArray());
            } catch (Exception e) {
                // A failed load is only printed, and the method goes on to the factories with that
                // keystore.
                e.printStackTrace();
            } finally {
                // Each close has its own try, so a failing close of the client stream still lets
                // the trust stream close.
                try {
                    ksIn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tsIn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            KeyManagerFactory keyManagerFactory = null;
            TrustManagerFactory trustManagerFactory = null;
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStoreTrustFile);
            keyManagerFactory = KeyManagerFactory.getInstance("X509");
            // A key password that doesn't match throws UnrecoverableKeyException, which is caught
            // below, so null is returned.
            keyManagerFactory.init(keyStoreFile,KEY_STORE_PASSWORD.toCharArray());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            ssfFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }
}
