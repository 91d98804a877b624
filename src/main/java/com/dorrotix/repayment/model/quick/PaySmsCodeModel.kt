package com.dorrotix.repayment.model.quick

/**
 * Reply to the request for the quick-pay SMS code. The pay screen reads nothing from it.
 */
class PaySmsCodeModel
