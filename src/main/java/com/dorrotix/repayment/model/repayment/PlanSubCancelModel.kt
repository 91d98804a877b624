package com.dorrotix.repayment.model.repayment

/**
 * Reply to cancelling one order of a plan. No screen reads it.
 */
class PlanSubCancelModel
