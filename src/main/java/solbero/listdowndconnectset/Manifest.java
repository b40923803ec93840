/*
 * Declares the app's custom permission name as a string constant.
 */
package solbero.listdowndconnectset;

public final class Manifest
{
  public final static class permission
  {
    public final static String C2D_MESSAGE = "solbero.listdowndconnectset.permission.C2D_MESSAGE";
  }
}
