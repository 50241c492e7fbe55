/*
 * Declares abstract operations on OkHttp connection, header, pool and response types, plus one
 * static field holding the instance that callers reach them through. None of the operations has a
 * body here, so what each one does depends on the subclass assigned to that field.
 */
package app.net.internal;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.Route;

import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteDatabase;
import okhttp3.internal.connection.StreamAllocation;

public abstract class ConnectionInternals {
    /**
     * Public and mutable, and null until something assigns it, so any call through it before then
     * throws NullPointerException.
     */
    public static ConnectionInternals instance;

    public abstract void applyTlsConfiguration(ConnectionSpec tls, SSLSocket sslSocket, boolean isFallback);

    public abstract void addLenientPair(Headers.Builder builder, String name, String value);

    public abstract void addLenientLine(Headers.Builder builder, String line);

    public abstract Socket openSocket(ConnectionPool connectionPool, Address address, StreamAllocation streamAllocation);

    public abstract RealConnection findPooledConnection(ConnectionPool connectionPool, Address address2, StreamAllocation streamAllocation, Route route);

    public abstract boolean isSameAddress(Address a, Address b);

    public abstract void addConnectionToPool(ConnectionPool connectionPool, RealConnection newConnection);

    public abstract boolean isReusable(ConnectionPool connectionPool, RealConnection connection);

    public abstract RouteDatabase getConnectionStats(ConnectionPool connectionPool);

    public abstract int responseCode(Response.Builder responseBuilder);
}
