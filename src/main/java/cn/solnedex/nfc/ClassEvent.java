/*
 * Empty public class with no fields, methods or declared supertype.
 */
package cn.solnedex.nfc;

public class ClassEvent {
}
