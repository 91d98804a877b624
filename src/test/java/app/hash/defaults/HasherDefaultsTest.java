/*
 * Checks that the HasherDefaults static helpers feed a Guava Hasher exactly as its own put methods
 * would. One SHA-256 hasher is fed through the helpers and a second directly, with the same values
 * in the same order, and the two hash codes must be equal.
 */
package app.hash.defaults;

import static org.junit.Assert.assertEquals;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Values fed through the forwarders hash as the same values fed to the Hasher itself. */
public class HasherDefaultsTest {

    @Test
    public void everyForwarderFeedsItsHasher() {
        Hasher viaDefaults = Hashing.sha256().newHasher();
        HasherDefaults.putBoolean(viaDefaults, true);
        HasherDefaults.putByte(viaDefaults, (byte) 7);
        HasherDefaults.putBytes(viaDefaults, ByteBuffer.wrap(new byte[] {1, 2}));
        HasherDefaults.putChar(viaDefaults, 'x');
        HasherDefaults.putDouble(viaDefaults, 1.5);
        HasherDefaults.putFloat(viaDefaults, 2.5f);
        HasherDefaults.putInt(viaDefaults, 42);
        HasherDefaults.putLong(viaDefaults, 43L);
        HasherDefaults.putShort(viaDefaults, (short) 44);
        HasherDefaults.putString(viaDefaults, "门店", StandardCharsets.UTF_8);
        HasherDefaults.putUnencodedChars(viaDefaults, "ab");
        HasherDefaults.putBytes(viaDefaults, new byte[] {3, 4});
        // The offset-and-length overload feeds only the bytes 6 and 7, that is offset 1 and length
        // 2 of {5, 6, 7, 8}.
        HasherDefaults.putBytes(viaDefaults, new byte[] {5, 6, 7, 8}, 1, 2);

        // Order changes the hash, so this chain makes the same calls in the same order as above. A
        // helper that dropped, reordered or re-encoded a value would give a different SHA-256
        // result.
        HashCode direct = Hashing.sha256().newHasher()
                .putBoolean(true).putByte((byte) 7).putBytes(ByteBuffer.wrap(new byte[] {1, 2}))
                .putChar('x').putDouble(1.5).putFloat(2.5f).putInt(42).putLong(43L).putShort((short) 44)
                .putString("门店", StandardCharsets.UTF_8).putUnencodedChars("ab")
                .putBytes(new byte[] {3, 4}).putBytes(new byte[] {5, 6, 7, 8}, 1, 2)
                .hash();
        assertEquals(direct, viaDefaults.hash());
    }
}
