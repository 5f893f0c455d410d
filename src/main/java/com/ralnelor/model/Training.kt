/*
 * Room entity for the trainings table, with a name, an optional total duration, and exercise and
 * rest times that default to 20 and 5.
 */
package com.ralnelor.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "trainings")
data class Training(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "training_id")
    val id: Long = 0,

    val name: String = "",

    val durationTime: Int? = null,

    val exerciseTime: Int = 20,

    val restTime: Int = 5,
): Serializable {

    /**
     * Equality uses id only, so any unsaved training with the default id 0 equals any other.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Training

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
