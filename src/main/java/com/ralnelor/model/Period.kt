/*
 * Two time granularities, a day or a month.
 */
package com.ralnelor.model

enum class Period {
    DAY,
    MONTH
}
