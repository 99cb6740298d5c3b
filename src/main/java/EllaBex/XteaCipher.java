package EllaBex;

public class XteaCipher extends BlockCipher {

  /**
   * Reads big-endian. The masks undo sign extension: byte 0x80 is -128, and -128 << 16 would
   * otherwise set the top 16 bits.
   */
  private static int readInt(byte[] value, int index) {
    return ((value[index] << 24) & (0xFF << 24)) | ((value[index + 1] << 16) & (0xFF << 16)) | ((value[index + 2] << 8) & (0xFF << 8)) | (value[index + 3] & (0xFF));
  }
  private static void writeInt(int value, byte[] values, int index) {
    values[index] = (byte)(value >>> 24);
    values[index+1] = (byte)(value >>> 16);
    values[index+2] = (byte)(value >>> 8);
    values[index+3] = (byte)value;
  }

  // v should be bytes
  // k is key
  // n is how many rounds to compute
  // variant 0 groups the round function as z << 4 ^ ((z >>> 5) + z)
  static void encipher(byte[] values, int k[], int n, int variant) {
    // Only bytes 0 to 7 are used.
    int y = readInt(values, 0);
    int z = readInt(values, 4);
    int DELTA = 0x9e3779b9;

    int sum = 0;

    if (variant == 0) {
      for (int i = 0; i < n; i++) { // basic cycle start
        y += (z << 4) ^ ((z >>> 5) + z) ^ (sum + k[sum & 3]);
        sum += DELTA;
        z += (y << 4) ^ ((y >>> 5) + y) ^ (sum + k[(sum >>> 11) & 3]);
      } // end cycle
    }
    else {
      for (int i = 0; i < n; i++) { // basic cycle start
        // By precedence this is ((z<<4 ^ z>>>5) + z) ^ (sum + k[...]). That grouping differs from
        // variant 0, so both sides must use the same variant.
        y += ((z << 4) ^ z >>> 5) + z ^ sum + k[sum & 3];
        sum += DELTA;
        z += ((y << 4) ^ y >>> 5) + y ^ sum + k[(sum >>> 11) & 3];
      } // end cycle
    }

    writeInt(y, values, 0);
    writeInt(z, values, 4);
  }

  static void decipher(byte[] values, int k[], int n, int variant) {
    int y = readInt(values, 0);
    int z = readInt(values, 4);
    int delta = 0x9e3779b9;

    // 0xc6ef3720 is 0x9e3779b9 * 32 truncated to 32 bits. Other counts compute delta*n with the
    // same wrap.
    int sum = (n == 32) ? 0xc6ef3720 : delta*n;

    if (variant == 0) {
      for (int i = 0; i < n; i++) { // basic cycle start
        z -= (y << 4) ^ ((y >>> 5) + y) ^ (sum + k[(sum >>> 11) & 3]);
        sum -= delta;
        y -= (z << 4) ^ ((z >>> 5) + z) ^ (sum + k[sum & 3]);
      } // end cycle
    }
    else {
      for (int i = 0; i < n; i++) { // basic cycle start
        z -= ((y << 4) ^ y >>> 5) + y ^ sum + k[(sum >>> 11) & 3];
        sum -= delta;
        y -= ((z << 4) ^ z >>> 5) + z ^ sum + k[sum & 3];
      } // end cycle
    }

    writeInt(y, values, 0);
    writeInt(z, values, 4);
  }

  // convert key to ints
  static void loadKey(byte key[], int k[]) {
    // The key must hold 16 bytes, read as four big-endian ints.
    for (int i = 0; i < 4; i++) {
      k[i] = readInt(key, i*4);
    }
  }

}
