/*
 * Declares a class with no fields, constructor parameters or methods.
 */
package cn.solnedex.model.newApi.info

class WalletRebateRecordModel {

}
