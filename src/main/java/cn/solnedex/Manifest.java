/*
 * Declares two permission name strings as constants inside a nested permission class.
 */
package cn.solnedex;

public final class Manifest {
  public static final class permission {
    public static final String DELETE_PACKAGES="android.permission.DELETE_PACKAGES";
    public static final String JPUSH_MESSAGE="cn.solnedex.permission.JPUSH_MESSAGE";
  }
}
