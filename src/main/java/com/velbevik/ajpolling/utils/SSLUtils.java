/*
 * Builds an SSLContext whose trust managers come from the certificate bundled as the asset
 * ajmd.cer, loaded into a fresh in-memory key store. getSSLContext calls getKeyStore only when a
 * Context is given, because the asset is read through it. Errors in either method are printed and
 * turned into a null result rather than thrown.
 */
package com.velbevik.ajpolling.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLUtils {
    public static SSLContext getSSLContext(Context context) {
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("SSL");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            if (context != null) {
                // If getKeyStore fails and returns null, init with a null store falls back to the
                // platform's default trust material.
                trustManagerFactory.init(getKeyStore(context));
            }
            sc.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives callers null instead of an exception, so callers must check the
            // result before use.
            sc = null;
        }
        return sc;
    }

    private static KeyStore getKeyStore(Context context) {
        KeyStore keyStore = null;
        InputStream caInput = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            caInput = new BufferedInputStream(context.getAssets().open("ajmd.cer"));
            Certificate ca = cf.generateCertificate(caInput);
            System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty store, and a store must be
            // loaded before an entry can be set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The asset stream is closed whether or not parsing succeeded.
            if (caInput != null) {
                try {
                    caInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return keyStore;
    }

}
