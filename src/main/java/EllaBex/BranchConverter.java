/*
 * Rewrites the 4-byte operand after each call/jmp opcode byte (0xE8 or 0xE9) in a buffer. Encoding
 * adds the instruction's absolute position to the operand and decoding subtracts it. filter runs
 * convertBranches on one chunk and moves position forward by the bytes it finished. prevMask
 * carries the recent-opcode mask into the next chunk, and reset clears both fields before a new
 * stream.
 */
package EllaBex;

class BranchConverter implements ByteFilter
{
  int position = 0;
  int prevMask;

  @Override
  public void reset()
  {
    prevMask = 0;
    position = 0;
  }

  @Override
  public int filter(byte[] b, int len, boolean encode)
  {
    // The returned count can be less than len, because an opcode in the last four bytes has no
    // room for a full operand and is left alone.
    int i = this.convertBranches(b, len, position, prevMask, encode);
    position += i;

    return i;
  }

  @Override
  public void init(byte[] props)
  {

  }

  private static boolean isZeroOrFF(int b)
  {
    int value = b & 0xff;
    return value == 0x00 || value == 0xff;
  }

  private int convertBranches(byte[] b, int len, int startPos, int initMask, boolean encode)
  {
    byte[] maskToAllowedStatus = { 1, 1, 1, 0, 1, 0, 0, 0 };
    byte[] maskToBitNumber = { 0, 1, 2, 2, 3, 3, 3, 3 };

    int i = 0;
    int mask = initMask & 0x7;

    // Fewer than five bytes cannot hold an opcode and its operand, so nothing is consumed.
    if (len < 5)
      return 0;

    // Positions are measured from the end of the 5-byte instruction.
    startPos += 5;

    int prevPos = -1;
    for (;;)
    {
      // Search for first call/jmp instruction start byte
      int limit = len - 4;
      while (i < limit)
        if ((b[i] & 0xfe) == 0xe8)
          break;
        else
          i++;

      // d is the distance from the previous opcode byte. Because prevPos starts at -1, an opcode
      // at i = 0 gives d = 1.
      int d = i - prevPos;

      if (i >= limit)
      {
        // The mask is saved, shifted by the gap, for the next chunk. A gap over 3 resets it.
        prevMask = d > 3 ? 0 : (mask << (d - 1)) & 0x7;

        return i;
      }
      else if (d > 3)
      {
        mask = 0;
      }
      else
      {
        mask = (mask << (d - 1)) & 0x7;
        if (mask != 0)
        {
          byte b2 = b[i + 4 - maskToBitNumber[mask]];

          if (maskToAllowedStatus[mask] == 0 || isZeroOrFF(b2))
          {
            mask = ((mask << 1) & 0x7) | 1;
            prevPos = i;
            i++;

            continue;
          }
        }
      }

      prevPos = i;

      // Only operands whose top byte is 0x00 or 0xFF are converted. Otherwise the low mask bit is
      // set and the scan moves on by one byte.
      if (isZeroOrFF(b[i + 4]))
      {
        int src = ((b[i + 4] << 24) & 0xff000000) | ((b[i + 3] << 16) & 0xff0000) | ((b[i + 2] << 8) & 0xff00)
            | (b[i + 1] & 0xff);

        int dst;
        for (;;)
        {
          if (encode)
            dst = startPos + i + src;
          else
            dst = src - (startPos + i);

          if (mask == 0)
            break;

          int bitNumber = maskToBitNumber[mask] * 8;
          int b2 = (dst >> (24 - bitNumber)) & 0xff;
          if (!isZeroOrFF(b2))
            break;
          src = dst ^ ((1 << (32 - bitNumber)) - 1);
        }
        // The top byte is rebuilt from bit 24 of dst: 0x00 when that bit is clear and 0xFF when it
        // is set.
        b[i + 4] = (byte)(~(((dst >> 24) & 1) - 1) & 0xff);
        b[i + 3] = (byte)(dst >> 16 & 0xff);
        b[i + 2] = (byte)(dst >> 8 & 0xff);
        b[i + 1] = (byte)(dst & 0xff);

        i += 5;
      }
      else
      {
        mask = ((mask << 1) & 0x7) | 1;
        i++;
      }
    }
  }
}
