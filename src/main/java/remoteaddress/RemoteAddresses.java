/*
 * Wraps the single InetAddress of a Smack connection endpoint in an immutable one-element list.
 */
package remoteaddress;

import java.util.Collection;
import java.util.Collections;

import org.jivesoftware.smack.util.rce.SingleAddressRemoteConnectionEndpoint;

public abstract class RemoteAddresses {

    public static Collection singletonAddress(SingleAddressRemoteConnectionEndpoint endpoint) {
        return Collections.singletonList(endpoint.getInetAddress());
    }
}
