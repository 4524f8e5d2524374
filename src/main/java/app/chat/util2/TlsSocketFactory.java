/*
 * Wraps an SSLSocketFactory that is built on first use, and narrows each socket it makes to TLS
 * 1.3 and 1.2. The wrapped factory comes from ChatHelper.createTrustedSslContext when any
 * non-empty host names remain after filtering; otherwise it comes from the platform's default
 * SSLContext. getDelegate builds it once under the instance lock and reuses it. Every createSocket
 * override asks the wrapped factory first and then passes the result through restrictProtocols.
 */
package app.chat.util2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory of the client's HTTPS connections: sockets trust the pinned hosts given (or
 * the system's certificates when none are given) and speak TLS 1.2 or newer only. The SSL context
 * is built on the first socket, so a client that only uses plain http never needs it.
 */
public final class TlsSocketFactory extends SSLSocketFactory
{
    /**
     * Listed in order of preference. setEnabledProtocols receives them in this order, and any
     * version the socket lacks is left out.
     */
    private static final String[] ALLOWED_PROTOCOLS = {"TLSv1.3", "TLSv1.2"};

    /**
     * Never null and never holds null or empty entries, so its length alone decides whether
     * getDelegate pins hosts.
     */
    private final String[] pinnedHosts;
    /**
     * Stays null until the first successful getDelegate call. It is read and written only under
     * this object's lock.
     */
    private SSLSocketFactory delegate;

    public TlsSocketFactory(String... pinnedHosts)
    {
        // An empty setting ("sslSettings=") pins no host.
        this.pinnedHosts = pinnedHosts == null ? new String[0]
                : Arrays.stream(pinnedHosts).filter(host -> host != null && !host.isEmpty()).toArray(String[]::new);
    }

    /**
     * Synchronized so that sockets requested at the same moment cause only one build. If the build
     * throws, delegate stays null and the next call tries again.
     */
    private synchronized SSLSocketFactory getDelegate() throws IOException
    {
        if(delegate == null)
        {
            if(pinnedHosts.length > 0)
            {
                delegate = ChatHelper.createTrustedSslContext(pinnedHosts).getSocketFactory();
            }
            else
            {
                try
                {
                    delegate = SSLContext.getDefault().getSocketFactory();
                }
                catch(NoSuchAlgorithmException e)
                {
                    // Wrapped because the socket methods may only throw IOException.
                    throw new IOException(e);
                }
            }
        }
        return delegate;
    }

    /**
     * Example: a socket that supports TLSv1, TLSv1.1 and TLSv1.2 ends with only TLSv1.2 enabled.
     * If it supports neither allowed version, its protocols are left as they were rather than set
     * to an empty list. Sockets that are not SSLSocket pass through untouched.
     */
    private static Socket restrictProtocols(Socket socket)
    {
        if(socket instanceof SSLSocket)
        {
            final SSLSocket sslSocket = (SSLSocket) socket;
            final ArrayList<String> enabled = new ArrayList<>();
            final List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
            for(String protocol : ALLOWED_PROTOCOLS)
            {
                if(supported.contains(protocol)) enabled.add(protocol);
            }
            if(!enabled.isEmpty())
            {
                sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
            }
        }
        return socket;
    }

    /**
     * The cipher queries cannot throw, so a wrapped factory that cannot be built gives an empty
     * list instead of an exception.
     */
    @Override
    public String[] getDefaultCipherSuites()
    {
        try
        {
            return getDelegate().getDefaultCipherSuites();
        }
        catch(IOException e)
        {
            return new String[0];
        }
    }

    @Override
    public String[] getSupportedCipherSuites()
    {
        try
        {
            return getDelegate().getSupportedCipherSuites();
        }
        catch(IOException e)
        {
            return new String[0];
        }
    }

    /**
     * Layers TLS over a socket that is already connected. autoClose decides whether closing the
     * TLS socket also closes the inner one.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
        return restrictProtocols(getDelegate().createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException
    {
        return restrictProtocols(getDelegate().createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
    {
        return restrictProtocols(getDelegate().createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException
    {
        return restrictProtocols(getDelegate().createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
    {
        return restrictProtocols(getDelegate().createSocket(address, port, localAddress, localPort));
    }
}
