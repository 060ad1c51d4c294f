/* Stand-in for the renamed commons-codec (org.apaches.commons.codec) the SDKs import: hands on to commons-codec. */
package org.apaches.commons.codec.digest;

public class DigestUtils {

    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
