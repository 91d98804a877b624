/*
 * Declares an empty class with no fields or methods beyond Object.
 */
package cn.solnedex.model.pension;

public class PensionRechargeRecordModel {
}
