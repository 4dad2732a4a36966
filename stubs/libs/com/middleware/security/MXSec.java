// Stand-in for the closed request-signing library com.middleware.security.MXSec: called members
// only. It signs with SHA-256 over the SDK id and the text, so a signature follows its input.
package com.middleware.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class MXSec {
    private static final MXSec INSTANCE = new MXSec();

    public final Wrapper wrapper = new Wrapper();

    public static MXSec get() {
        return INSTANCE;
    }

    public static final class Wrapper {
        public String atlasSign(String bizName, String sdkId, int index, String input) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest((sdkId + ":" + input).getBytes(Charset.forName("UTF-8")));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
                return sb.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }
}
