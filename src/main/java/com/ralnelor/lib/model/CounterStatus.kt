/*
 * Three phases a counter can be in: start, exercise or rest.
 */
package com.ralnelor.lib.model

enum class CounterStatus {
    START,
    EXERCISE,
    REST
}
