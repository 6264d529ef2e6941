package com.ellaro.device;

import android.net.SSLCertificateSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The phone's TLS sockets of SSLCertificateSocketFactory (which ACRA's crash reports use), made by
 * this host's TLS: under Robolectric the platform's own socket class is missing. Registered for
 * every test and the start in robolectric.properties.
 */
@Implements(SSLCertificateSocketFactory.class)
public class TlsSockets {
    @Implementation
    protected Socket createSocket(InetAddress address, int port) throws IOException {
        return SSLSocketFactory.getDefault().createSocket(address, port);
    }

    /** The host name that the socket's handshake names (SNI). */
    @Implementation
    protected void setHostname(Socket socket, String hostName) {
        SSLParameters parameters = ((SSLSocket) socket).getSSLParameters();
        parameters.setServerNames(Collections.singletonList(new SNIHostName(hostName)));
        ((SSLSocket) socket).setSSLParameters(parameters);
    }
}
