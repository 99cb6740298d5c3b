/*
 * Chooses a ValueHandler from an op code and node value. Only ops -4, -3 and -2 with value 12 get
 * a new SpecialHandler, and every other case gets the shared defaultHandler.
 */
package EllaBex;

class HandlerFactory
{
  public static ValueHandler defaultHandler = new DefaultHandler();

  public static ValueHandler createHandler(int op, int nodeValue) throws Exception
  {
    switch (op)
    {
    // Type codes -4, -3, -2 with value 12 get the special handler
    case -4:
    case -3:
    case -2:

      if (nodeValue == 12)
      {
        return new SpecialHandler();
      }

      return defaultHandler;

    default:

      return defaultHandler;
    }
  }
}
