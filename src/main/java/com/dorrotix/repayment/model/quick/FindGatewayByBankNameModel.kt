package com.dorrotix.repayment.model.quick

/**
 * Reply to the channel-code lookup by bank name. No screen reads it.
 */
class FindGatewayByBankNameModel
