/*
 * apply drives the whole class. It first seeds the native OpenSSL generator through reflection. It
 * then puts UrandomProvider first for SHA1PRNG unless it is already first, so a second call adds
 * no second copy. UrandomProvider maps SHA1PRNG onto UrandomSecureRandom, which opens /dev/urandom
 * afresh through readUrandom for each request.
 */
package com.fenlazo.util.android;

import android.os.Build;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Provider;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Works around the poorly seeded random number generators of Android 4.1 to 4.3 (API 16 to 18):
 * seeds the OpenSSL generator from /dev/urandom and installs, ahead of every other provider, a
 * SecureRandom that reads /dev/urandom. Does nothing on other versions.
 */
public final class PRNGFixes {

    private static final String URANDOM = "/dev/urandom";

    public static void apply() {
        if (Build.VERSION.SDK_INT < 16 || Build.VERSION.SDK_INT > 18) {
            return;
        }
        try {
            // This uses reflection on an internal class, and any failure to find or call it is
            // rethrown as SecurityException, so apply fails loudly instead of leaving the
            // generator unseeded.
            Class<?> nativeCrypto = Class.forName("org.apache.harmony.xnet.provider.jsse.NativeCrypto");
            byte[] seed = new byte[1024];
            readUrandom(seed);
            nativeCrypto.getMethod("RAND_seed", byte[].class).invoke(null, (Object) seed);
            // Also asks the native side to read 1024 bytes straight from /dev/urandom, on top of
            // the seed just passed in.
            nativeCrypto.getMethod("RAND_load_file", String.class, long.class).invoke(null, URANDOM, 1024L);
        } catch (Exception e) {
            throw new SecurityException("Failed to seed the OpenSSL PRNG", e);
        }
        if (!(Security.getProviders("SecureRandom.SHA1PRNG")[0] instanceof UrandomProvider)) {
            // Position 1 is the highest priority, so SecureRandom lookups for SHA1PRNG reach this
            // provider before any other.
            Security.insertProviderAt(new UrandomProvider(), 1);
        }
    }

    private static void readUrandom(byte[] bytes) throws IOException {
        // readFully either fills the whole array or throws EOFException, and the stream is closed
        // in finally in both cases.
        DataInputStream in = new DataInputStream(new FileInputStream(URANDOM));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
    }

    private static class UrandomProvider extends Provider {
        UrandomProvider() {
            super("UrandomPRNG", 1.0, "SecureRandom reading " + URANDOM);
            // The provider registers the class by name and the framework instantiates it from that
            // name, which is why UrandomSecureRandom is public and static.
            put("SecureRandom.SHA1PRNG", UrandomSecureRandom.class.getName());
            put("SecureRandom.SHA1PRNG ImplementationType", "Software");
        }
    }

    /**
     * Random bytes straight from /dev/urandom; a given seed is mixed into the kernel pool.
     */
    public static class UrandomSecureRandom extends SecureRandomSpi {

        @Override
        protected void engineSetSeed(byte[] seed) {
            try {
                FileOutputStream out = new FileOutputStream(URANDOM);
                try {
                    out.write(seed);
                } finally {
                    out.close();
                }
            } catch (IOException ignored) {
                // the pool stays as it is
            }
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            try {
                readUrandom(bytes);
            } catch (IOException e) {
                throw new SecurityException("Failed to read " + URANDOM, e);
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            // A generated seed is just fresh /dev/urandom bytes: asking for 32 bytes reads 32
            // bytes.
            engineNextBytes(seed);
            return seed;
        }
    }
}
