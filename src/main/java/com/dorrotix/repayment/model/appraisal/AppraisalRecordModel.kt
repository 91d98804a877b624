package com.dorrotix.repayment.model.appraisal

/**
 * Reply to the appraisal record page request. The records screen reads nothing from it.
 */
class AppraisalRecordModel
