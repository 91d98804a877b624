/*
 * Declares an empty class that carries no state and no behaviour.
 */
package cn.solnedex.model.newApi.trans;

public class PayCardBindSMSCodeSendModel {
}
