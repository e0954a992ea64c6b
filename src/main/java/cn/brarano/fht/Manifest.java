/*
 * Holds the app's custom message permission name as a constant.
 */
package cn.brarano.fht;

public final class Manifest { 
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.brarano.bang.permission.JPUSH_MESSAGE";
  }
}
