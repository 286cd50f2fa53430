/*
 * Receives refreshed messaging tokens and only hands them to the base class, without storing or
 * sending them anywhere.
 */
package com.ixralor.english100rhymes2018.util;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseMessaging extends FirebaseMessagingService {


    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }


}
