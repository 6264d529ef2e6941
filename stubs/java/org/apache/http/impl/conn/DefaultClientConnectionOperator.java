// Stand-in for the phone's own Apache HttpClient (the platform's org.apache.http, which httpclient
// 4.0.1 replaces here) where the two differ: the platform connects a plain socket first and hands
// it to a layered (TLS) socket factory to layer itself on. ACRA's TlsSniSocketFactory, which sends
// the crash reports over https, makes no plain socket of its own and relies on that. Compiled
// with the app, this class comes before the one in the httpclient jar.
package org.apache.http.impl.conn;

import org.apache.http.HttpHost;
import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class DefaultClientConnectionOperator implements ClientConnectionOperator {
    protected final SchemeRegistry schemeRegistry;

    public DefaultClientConnectionOperator(SchemeRegistry schemes) {
        this.schemeRegistry = schemes;
    }

    public OperatedClientConnection createConnection() {
        return new DefaultClientConnection();
    }

    public void openConnection(OperatedClientConnection conn, HttpHost target, InetAddress local, HttpContext context,
            HttpParams params) throws IOException {
        Scheme scheme = schemeRegistry.getScheme(target.getSchemeName());
        SocketFactory factory = scheme.getSocketFactory();
        SocketFactory plain = factory instanceof LayeredSocketFactory ? PlainSocketFactory.getSocketFactory() : factory;
        int port = scheme.resolvePort(target.getPort());
        Socket sock = plain.createSocket();
        conn.opening(sock, target);
        Socket connected = plain.connectSocket(sock, target.getHostName(), port, local, 0, params);
        if (connected != sock) {
            sock = connected;
            conn.opening(sock, target);
        }
        sock.setTcpNoDelay(HttpConnectionParams.getTcpNoDelay(params));
        sock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        if (factory != plain) {
            Socket layered = ((LayeredSocketFactory) factory).createSocket(sock, target.getHostName(), port, true);
            if (layered != sock) {
                sock = layered;
                conn.opening(sock, target);
            }
        }
        conn.openCompleted(factory.isSecure(sock), params);
    }

    public void updateSecureConnection(OperatedClientConnection conn, HttpHost target, HttpContext context,
            HttpParams params) throws IOException {
        Scheme scheme = schemeRegistry.getScheme(target.getSchemeName());
        LayeredSocketFactory factory = (LayeredSocketFactory) scheme.getSocketFactory();
        Socket sock = factory.createSocket(conn.getSocket(), target.getHostName(), scheme.resolvePort(target.getPort()), true);
        conn.update(sock, target, factory.isSecure(sock), params);
    }
}
