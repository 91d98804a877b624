/*
 * Static helpers that feed primitives, byte arrays, byte buffers and character sequences into a
 * Guava Hasher, each by calling its matching put method. The result comes back typed only as
 * PrimitiveSink. A caller chaining on it can add more data but needs its own Hasher reference to
 * call hash().
 */
package app.hash.defaults;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class HasherDefaults {
  public static PrimitiveSink putBoolean(Hasher instance, boolean z) {
    return instance.putBoolean(z);
  }

  public static PrimitiveSink putByte(Hasher instance, byte b) {
    return instance.putByte(b);
  }

  public static PrimitiveSink putBytes(Hasher instance, ByteBuffer byteBuffer) {
    return instance.putBytes(byteBuffer);
  }

  public static PrimitiveSink putChar(Hasher instance, char c) {
    return instance.putChar(c);
  }

  public static PrimitiveSink putDouble(Hasher instance, double d) {
    return instance.putDouble(d);
  }

  public static PrimitiveSink putFloat(Hasher instance, float f) {
    return instance.putFloat(f);
  }

  public static PrimitiveSink putInt(Hasher instance, int i) {
    return instance.putInt(i);
  }

  public static PrimitiveSink putLong(Hasher instance, long l) {
    return instance.putLong(l);
  }

  public static PrimitiveSink putShort(Hasher instance, short s) {
    return instance.putShort(s);
  }

  /**
   * The text is first encoded with the given charset, so the same text fed with two different
   * charsets hashes differently.
   */
  public static PrimitiveSink putString(Hasher instance, CharSequence charSequence, Charset charset) {
    return instance.putString(charSequence, charset);
  }

  /**
   * Each char goes in as its two UTF-16 bytes, with no charset encoding.
   */
  public static PrimitiveSink putUnencodedChars(Hasher instance, CharSequence charSequence) {
    return instance.putUnencodedChars(charSequence);
  }

  public static PrimitiveSink putBytes(Hasher instance, byte[] bytes) {
    return instance.putBytes(bytes);
  }

  /**
   * Only len bytes starting at off are fed. For example, off 2 and len 3 feed indices 2 to 4.
   */
  public static PrimitiveSink putBytes(Hasher instance, byte[] bytes, int off, int len) {
    return instance.putBytes(bytes, off, len);
  }
}
