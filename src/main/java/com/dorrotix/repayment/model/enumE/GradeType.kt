/*
 * Two bare constants, USER and SALER; unlike its sibling enums, this one takes no label.
 */
package com.dorrotix.repayment.model.enumE

enum class GradeType {
    USER,
    SALER
}
