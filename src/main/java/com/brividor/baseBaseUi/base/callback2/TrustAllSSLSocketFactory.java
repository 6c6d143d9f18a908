/*
 * Supplies TLS sockets to Apache HttpClient from its own SSLContext rather than from the one the
 * superclass builds. The constructor passes the truststore to the superclass but initialises
 * sslContext with the platform's default trust managers. Sockets layered over an existing
 * connection are checked with the superclass's hostname verifier before they are returned.
 */
package com.brividor.baseBaseUi.base.callback2;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSSLSocketFactory extends SSLSocketFactory {

    /**
     * This field initialiser runs before the constructor body, so the context already exists when
     * the constructor initialises it; getInstance may throw NoSuchAlgorithmException, which the
     * constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    public TrustAllSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        // Server certificates are checked against the system's trusted CAs
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
