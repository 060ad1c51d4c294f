package com.mitator.call.media;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Issues the key that joinChannel takes: version, app id, then Base64 of the packed signature and
 * message. The signature is HMAC-SHA256 under the app certificate over app id, channel name, uid
 * and the packed message (salt, issue time, expiry), so a key serves only the channel and uid it
 * was issued for, for one day. Without a certificate the channel takes no key, and null is returned.
 */
public class ChannelKeyUtil {
    private static final String VERSION = "T01";
    private static final int VALID_SECONDS = 24 * 3600;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String getChannelKey(String channelName, int uid, String appId, String certificate) {
        if (certificate == null || certificate.isEmpty()) {
            return null;
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        byte[] message = new Message(new SecureRandom().nextInt(), now, now + VALID_SECONDS).marshall(new ByteBuf()).asBytes();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(certificate.getBytes(UTF_8), "HmacSHA256"));
            // The uid is signed unsigned, as the engine reports it.
            mac.update((appId + channelName + (uid & 0xffffffffL)).getBytes(UTF_8));
            byte[] signature = mac.doFinal(message);
            return VERSION + appId + Base64.encodeToString(new ByteBuf().put(signature).put(message).asBytes(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Message implements Packable {
        private final int salt;
        private final int issued;
        private final int expires;

        Message(int salt, int issued, int expires) {
            this.salt = salt;
            this.issued = issued;
            this.expires = expires;
        }

        @Override
        public ByteBuf marshall(ByteBuf dest) {
            return dest.put(salt).put(issued).put(expires);
        }
    }
}
