package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' GCM OneoffTask (play-services-gcm, not served): a task run
 * once by GcmNetworkManager. The code uses it only as a parameter type.
 */
public class OneoffTask {
}
