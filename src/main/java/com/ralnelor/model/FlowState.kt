/*
 * Operation states for read, create, update and delete, each with an error state, plus NONE.
 */
package com.ralnelor.model

enum class FlowState {
    READ, READ_ERROR, CREATE, CREATE_ERROR, UPDATE,
    UPDATE_ERROR, DELETE, DELETE_ERROR, NONE
}
