/*
 * An SSLSocketFactory that builds its sockets from a TLS context trusting the given
 * X509TrustManager. It then limits every SSLSocket it returns to TLSv1.1 and TLSv1.2. Each
 * createSocket overload forwards to the inner factory and passes the result through enableTls,
 * while cipher-suite queries go straight to the inner factory. If the TLS context cannot be set
 * up, the platform default factory is used instead, and the protocol limit still applies to its
 * sockets.
 */
package com.lorlenix.wygamesdk.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 4.4及以下系统默认未开启TLSv1.2，用此工厂创建的socket开启TLSv1.1/1.2
 */
public class SSLUtils extends SSLSocketFactory {

    private static final String[] TLS_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory mDelegate;

    public SSLUtils(X509TrustManager trustManager) {
        SSLSocketFactory factory;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key-manager array means no client certificate is offered; a null SecureRandom
            // lets the platform pick its default source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            factory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        mDelegate = factory;
    }

    /**
     * setEnabledProtocols replaces the whole enabled list, so only the versions in TLS_PROTOCOLS
     * stay on for these sockets. A socket that is not an SSLSocket is returned untouched.
     */
    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, as when tunnelling through a proxy;
        // autoClose decides whether closing the TLS socket also closes s.
        return enableTls(mDelegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(mDelegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(mDelegate.createSocket(address, port, localAddress, localPort));
    }
}
