/*
 * Room entity for rows of the exercises table, each tied to a training through training_id, with a
 * position and a checked flag.
 */
package com.ralnelor.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "exercises")
data class Exercise(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "exercise_id")
    var id: Long = 0,
    var name: String = "",
    @ColumnInfo(name = "exercise_position")
    var position: Int = 0,
    @ColumnInfo(name = "exercise_checked")
    var checked: Boolean = true,
    @ColumnInfo(name = "training_id")
    val trainingId: Long = 0
) : Serializable, Comparable<Exercise> {
    // Checked exercises sort before unchecked ones
    override fun compareTo(other: Exercise): Int {
        // Equal checked flags give 0, so a stable sort keeps the existing order within each group.
        return when {
            checked && !other.checked -> -1
            !checked && other.checked -> 1
            else -> 0
        }
    }

    /**
     * Identity rests on name alone, so rows with different ids but the same name are equal and a
     * set keeps only one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Exercise

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
