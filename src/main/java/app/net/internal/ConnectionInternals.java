package app.net.internal;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

import app.net.Address2;
import app.net.ConnectionPool;
import app.net.ConnectionSpec;
import app.net.Headers;
import app.net.Request2;
import app.net.Response2;

import app.net.connection.ConnectionStats;
import app.net.connection.PooledConnection;
import app.net.connection.StreamAllocation;

/**
 * Abstract hooks that callers reach through the shared static instance instead of direct
 * references.
 */
public abstract class ConnectionInternals {
    /**
     * This class never assigns it, so it is null until set, and any call through it throws
     * NullPointerException before then.
     */
    public static ConnectionInternals instance;

    public abstract void applyTlsConfiguration(ConnectionSpec tls, SSLSocket sslSocket, boolean isFallback);

    public abstract void addLenientPair(Headers.HeadersBuilder builder, String name, String value);

    public abstract void addLenientLine(Headers.HeadersBuilder builder, String line);

    public abstract Socket openSocket(ConnectionPool connectionPool, Address2 address, StreamAllocation streamAllocation);

    public abstract PooledConnection findPooledConnection(ConnectionPool connectionPool, Address2 address2, StreamAllocation streamAllocation, Request2 request2);

    public abstract boolean isSameAddress(Address2 a, Address2 b);

    public abstract void addConnectionToPool(ConnectionPool connectionPool, PooledConnection newConnection);

    public abstract boolean isReusable(ConnectionPool connectionPool, PooledConnection connection);

    public abstract ConnectionStats getConnectionStats(ConnectionPool connectionPool);

    public abstract int responseCode(Response2.ResponseBuilder responseBuilder);
}
