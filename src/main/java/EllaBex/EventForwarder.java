/*
 * Base class that passes events on to an optional EventSink, and every forward method does nothing
 * when sink is null. The int, count and blob forwards also skip the write when isSuppressed
 * returns true. The string, string pair, longs, bytes and name forwards ignore it.
 */
package EllaBex;

abstract class EventForwarder
{
  protected EventSink sink;

  public EventForwarder(EventSink sink)
  {
    this.sink = sink;
  }

  /**
   * Returns false here, so nothing is suppressed unless a subclass overrides this method.
   */
  protected boolean isSuppressed()
  {
    return false;
  }

  public void forwardInt(int i)
  {
    if (sink != null && !isSuppressed())
    {
      sink.writeInt(i);
    }
  }

  public void forwardString(int code, String value)
  {
    if (sink != null)
    {
      sink.writeString(code, value);
    }
  }

  /**
   * No-op by default. This method and handleStringPair have an effect only when a subclass
   * overrides them.
   */
  public void handleFlags(int flags1, int flags2, boolean[] code)
  {
  }

  public void handleStringPair(String key, String value)
  {
  }

  public void forwardStringPair(int code, String key, String value)
  {
    if (sink != null)
    {
      sink.writeStringPair(code, key, value);
    }
  }

  public void forwardLongs(int code, long low, long high, int sign)
  {
    if (sink != null)
    {
      sink.writeLongs(code, low, high, sign);
    }
  }

  public void forwardBytes(byte[] code, String mode, String inputType, String outputType, boolean[] forEdit)
  {
    if (sink != null)
    {
      sink.writeBytes(code, mode, inputType, outputType, forEdit);
    }
  }

  public void forwardName(String value)
  {
    if (sink != null)
    {
      sink.writeName(value);
    }
  }

  public void forwardCount(int value)
  {
    if (sink != null && !isSuppressed())
    {
      sink.writeCount(value);
    }
  }

  public void forwardBlob(int code, long id, int length, byte[] data)
  {
    if (sink != null && !isSuppressed())
    {
      sink.writeBlob(code, id, length, data);
    }
  }
}
