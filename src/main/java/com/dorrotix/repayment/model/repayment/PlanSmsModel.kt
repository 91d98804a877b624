package com.dorrotix.repayment.model.repayment

/**
 * Reply to the request for a plan's SMS. No screen reads it.
 */
class PlanSmsModel
