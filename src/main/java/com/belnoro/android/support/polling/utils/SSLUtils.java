/*
 * Chooses the SSL socket factory for connections: the platform default, or one built from a
 * certificate bundled in assets. A shared static flag decides which; setThrowable flips it
 * whenever an error's cause is a handshake failure, so the next getSocketFactory call switches
 * factories. The bundled path runs getSSLContext then getKeyStore, and a failure along it ends in
 * a null factory instead of an exception.
 */
package com.belnoro.android.support.polling.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SSLUtils {
    /**
     * Static and unsynchronised, shared by all callers; starts false so the default factory is
     * used first.
     */
    private static boolean certificateChanged = false;

    /** 设置异常信息 */
    public static void setThrowable(Throwable throwable) {
        Throwable cause = throwable.getCause();
        if (cause instanceof SSLHandshakeException) {
            // Toggles rather than sets, so a second handshake failure switches back to the
            // default; only the direct cause is checked, not the throwable itself.
            certificateChanged = !certificateChanged;
        }
    }

    /**服务端更新证书时，增加对应的逻辑处理*/
    public static SSLSocketFactory getSocketFactory(Context context) throws NoSuchAlgorithmException {
        if (certificateChanged) { // 服务端更新证书时，增加对应的逻辑处理
            return getSocketFactory1(context);
        } else {
            return SSLContext.getDefault().getSocketFactory();  // 使用默认证书
        }
    }

    private static SSLSocketFactory getSocketFactory1(Context context) {
        SSLContext sslContext = getSSLContext(context);
        // Callers of getSocketFactory can receive null on this path and must check for it.
        return sslContext != null ? sslContext.getSocketFactory() : null;
    }

    private static SSLContext getSSLContext(Context context) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // With a null context tmf is never initialised, so getTrustManagers throws and null is
            // returned.
            if (context != null) tmf.init(getKeyStore(context));
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom()); // 用得到的trustManagers初始化SSL上下文
        } catch (Exception e) {
            e.printStackTrace();
            sslContext = null;
        }
        return sslContext;
    }

    private static KeyStore getKeyStore(Context context) {
        KeyStore keyStore = null;
        InputStream inputStream = null;
        // Load the CA from the assets
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The asset name is fixed; a missing asset is caught below, leaving the key store
            // null.
            inputStream = new BufferedInputStream(context.getAssets().open("ajmd.cer"));
            Certificate ca = cf.generateCertificate(inputStream);
            System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType()); // Create a KeyStore containing our trusted CAs
            // load(null, null) creates an empty key store, which must exist before
            // setCertificateEntry can add the single "ca" entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {inputStream.close();} catch (IOException e) {e.printStackTrace();}
            }
        }
        return keyStore;
    }
}
