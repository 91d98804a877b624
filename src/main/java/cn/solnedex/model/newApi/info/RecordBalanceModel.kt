/*
 * Declares an empty class with no properties, so instances carry no data.
 */
package cn.solnedex.model.newApi.info

class RecordBalanceModel
