package com.dorrotix.repayment.model.repayment

/**
 * Reply to restarting a plan. No screen reads it.
 */
class PlanRestartModel
