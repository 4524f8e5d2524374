/*
 * Hands each new Firebase messaging registration token to PushLocationManager through
 * sendPushToken, using the manager instance for this service.
 */
package com.rensator.messenger.services;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.platform.PushLocationManager;

public class InstanceListenerService extends FirebaseMessagingService {

	@Override
    public final void onNewToken(String token) {
        PushLocationManager.getInstance(this).sendPushToken(token);
	}
}
