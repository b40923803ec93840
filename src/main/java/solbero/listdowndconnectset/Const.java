/*
 * Holds shared static values: a developer store page link and a display flag.
 */
package solbero.listdowndconnectset;

// c 得到公共内容。带入google play的地址。来显示开发者的其他应用。
public class Const {

    public static String MoreApp = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static boolean isShow = true;
}
